/*
 * Runs the Account tab end to end through the app's own activities and fragments, with AppRun
 * launching the app against its local store server. Screens are driven as a user would drive them:
 * node finds a Compose element by its text, tap and type invoke its semantics actions and let the
 * app settle, and clickView clicks the nearest clickable parent of a classic TextView. Results are
 * read from the shown fragment, the visible texts, toasts, shared preferences and, through store,
 * the server's own answers. Each test starts from MainActivity, and the run is stopped afterwards.
 */
package start

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.dalnerio.android.R
import app.dalnerio.android.ui.activities.AuthActivity
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import profile.CustomChatFragment
import profile.MyAccountFragment
import profile.EditProfileComposeFragment
import profile.LanguageFragment
import profile.LoginFragment
import java.net.HttpURLConnection
import java.net.URL

/** The account jobs from the Account tab, through the app's own screens on the stand-in store. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * One app run per test; stop shuts it down after each test.
     */
    private val run = AppRun()
    /**
     * A getter, so each read fetches the preferences again after the app has written to them.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
    /**
     * Set by accountTab or after a follow; windows and every helper built on it read it.
     */
    private lateinit var home: HomeActivity

    @After
    fun stop() = run.stop()

    /**
     * The fragment in the home container, which tests check by type.
     */
    private fun shown() = home.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * Texts of the shown windows only, so text left in a finished activity is not matched.
     */
    private fun texts() = windows().flatMap { AppRun.texts(it) }

    /** The shown windows: the current activity's and the dialogs' (a finished activity's window stays listed under Robolectric). */
    private fun windows() = AppRun.windows().filter { it == home.window.decorView || it.context.javaClass.simpleName != "DecorContext" }


    /** The Compose element that shows [text] (a label or a button's text) and can be tapped or typed into, newest window first. */
    private fun node(text: String) = windows().reversed().flatMap { AppRun.views(it) }.filterIsInstance<ViewRootForTest>()
        .filter { (it as View).isShown }.flatMap { AppRun.nodes(it.semanticsOwner.rootSemanticsNode) }.first { n ->
            n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } &&
                (SemanticsActions.OnClick in n.config || SemanticsActions.SetText in n.config)
        }

    private fun tap(text: String, millis: Long = 1500) {
        // Runs the click action directly; it throws if no shown element has the text together with
        // a click action.
        node(text).config[SemanticsActions.OnClick].action!!.invoke()
        // The default settle is 1500 ms; taps that wait on the server pass 3000.
        run.settle(millis)
    }

    private fun type(label: String, value: String) {
        // SetText replaces the field's whole value.
        node(label).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        run.settle(200)
    }

    /** The address the shown screen's web view loaded last. */
    private fun loaded() = shadowOf(AppRun.views(shown()!!.requireView()).filterIsInstance<WebView>().single()).lastLoadedUrl

    /**
     * Finds the shown TextView with exactly this text, then walks up its parents to the first
     * clickable one, because a row rather than its label may take the click.
     */
    private fun clickView(text: String) = AppRun.views(home.window.decorView).first { it is TextView && it.text == text && it.isShown }
        .let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.isClickable }.performClick() }

    /** The stand-in's answer (status, body) to a store call made as another client would. */
    private fun store(method: String, path: String, body: String, auth: String = ""): Pair<Int, String> =
        (URL("${run.base}/wp-json/ams/v1/$path").openConnection() as HttpURLConnection).run {
            requestMethod = method
            // Only non-GET calls send a body.
            doOutput = method != "GET"
            setRequestProperty("Content-Type", "application/json")
            if (auth.isNotEmpty()) setRequestProperty("Authorization", auth)
            if (method != "GET") outputStream.use { it.write(body.toByteArray()) }
            // Below 400 the body is read from inputStream, otherwise from errorStream, so a
            // refused call still returns its message.
            responseCode to (if (responseCode < 400) inputStream else errorStream).reader().readText()
        }

    /**
     * Asks the server directly, outside the app, whether it accepts these credentials.
     */
    private fun canLogIn(email: String, password: String) =
        store("POST", "login", """{"username": "$email", "password": "$password"}""").first == 200

    private fun accountTab() {
        home = run.launch(MainActivity::class.java) as HomeActivity
        // Bottom tab index 3 is the Account tab these tests start from.
        home.selectBottomTab(3)
        run.settle(1500)
    }

    /**
     * The defaults are an account the server accepts.
     */
    private fun logIn(email: String = "jane@store.test", password: String = "secret123") {
        accountTab()
        tap("Login")
        type("Email", email)
        type("Password", password)
        // The first Login tap opens the form; this one submits it once both fields are filled.
        tap("Login", 3000)
    }

    @Test
    fun loginShowsAWrongPasswordOnceOpensTheTermsThenLogsIn() {
        // A wrong password keeps the login screen and shows the server's message as a toast.
        logIn(password = "wrong")
        assertTrue(shown() is LoginFragment)
        assertEquals("The username or password you entered is incorrect.", ShadowToast.getTextOfLatestToast())
        // The toast count before leaving, used to check that no toast repeats on return.
        val toasts = ShadowToast.shownToastCount()
        tap("Terms & Conditions")
        // The address the web view loaded is fetched to check the terms text.
        assertTrue(URL(loaded()).readText().contains("Orders ship within two days."))
        home.onBackPressedDispatcher.onBackPressed()
        run.settle(1500)
        // Coming back from the terms must not show the error toast again.
        assertEquals(toasts, ShadowToast.shownToastCount())
        type("Email", "jane@store.test")
        type("Password", "secret123")
        tap("Login", 3000)
        assertTrue(shown() is MyAccountFragment)
        assertTrue(texts().containsAll(listOf("Jane Doe", "jane@store.test", "Delete account")))
        // The saved cookies include the logged-in cookie, so the cookies call ran after login.
        assertTrue(prefs.getString("auth_cookies", "")!!.contains("\"cookie_name\":\"wordpress_logged_in\""))
    }

    @Test
    fun anUnknownEmailOffersRegisterWhichCreatesTheAccount() {
        // An email with no account gets a toast and a Register offer; registering signs the user
        // in, and the server then accepts those credentials.
        logIn("new@store.test", "newpass1")
        assertEquals("No account is registered with that username or email.", ShadowToast.getTextOfLatestToast())
        tap("Register", 3000)
        assertTrue(shown() is MyAccountFragment)
        assertTrue(texts().contains("new@store.test"))
        assertTrue(canLogIn("new@store.test", "newpass1"))
    }

    @Test
    fun forgotPasswordChecksTheEmailThenSendsTheLink() {
        accountTab()
        tap("Login")
        tap("Forgot password?")
        type("Email", "jane")
        tap("Submit")
        // A badly formed email is reported as text on the screen rather than as a toast.
        assertTrue(texts().contains("Please enter a valid email"))
        type("Email", "nobody@store.test")
        tap("Submit")
        // An unknown address gets the server's refusal as a toast.
        assertEquals("There is no account with that username or email address.", ShadowToast.getTextOfLatestToast())
        type("Email", "jane@store.test")
        tap("Submit")
        assertEquals("A password reset link has been sent to your email", ShadowToast.getTextOfLatestToast())
        assertTrue(texts().contains("Forgot password?"))
    }

    @Test
    fun editProfileFromTheTabSavesOnTheServer() {
        logIn()
        // Tapping the name opens the profile editor.
        tap("Jane Doe")
        assertTrue(shown() is EditProfileComposeFragment)
        type("First name", "Janet")
        tap("Save", 3000)
        assertTrue(texts().contains("Janet Doe"))
        // The profile is read back from the server with Basic credentials, which shows the save
        // reached it.
        assertTrue(store("GET", "user-profile", "", "Basic amFuZUBzdG9yZS50ZXN0OnNlY3JldDEyMw==").second.contains("\"first_name\":\"Janet\""))
    }

    @Test
    fun changePasswordRefusesAMismatchThenTheNewOneLogsIn() {
        logIn()
        tap("Change password")
        type("Old password", "secret123")
        type("New password", "newsecret1")
        type("Confirm password", "other")
        tap("Save")
        // A mismatched confirmation is reported on the screen, and the password stays unchanged.
        assertTrue(texts().contains("Passwords do not match"))
        type("Confirm password", "newsecret1")
        tap("Save", 3000)
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
        // The server accepts the new password.
        assertTrue(canLogIn("jane@store.test", "newsecret1"))
    }

    @Test
    fun deleteAccountRefusesAWrongPasswordThenRemovesTheUser() {
        logIn()
        tap("Delete account")
        type("Enter your password", "wrong")
        tap("Delete", 3000)
        assertEquals("The password you entered is incorrect.", ShadowToast.getTextOfLatestToast())
        // A wrong password leaves the account and its screen as they were.
        assertTrue(texts().contains("Jane Doe"))
        tap("Delete account")
        type("Enter your password", "secret123")
        tap("Delete", 3000)
        // After deletion the tab shows the guest state, the login flag is cleared, and the server
        // refuses the old credentials.
        assertTrue(texts().containsAll(listOf("Guest", "Login")))
        assertFalse(prefs.getBoolean("isLoggedIn", false))
        assertFalse(canLogIn("jane@store.test", "secret123"))
    }

    @Test
    fun logoutAsksThenClearsTheSessionAndOpensGettingStarted() {
        logIn()
        tap("Logout")
        // Logout first asks for confirmation; Okay clears isLoggedIn and login_data and moves to
        // AuthActivity.
        assertTrue(texts().contains("Do you want to logout?"))
        tap("Okay")
        // follow returns the activity the app moved to.
        assertTrue(run.follow(home) is AuthActivity)
        assertFalse(prefs.contains("isLoggedIn") || prefs.contains("login_data"))
    }

    @Test
    fun chosenLanguageShowsHomeInItNowAndAtTheNextStart() {
        accountTab()
        tap("Settings")
        // The Language row is a classic view, so it is clicked with clickView rather than tap.
        clickView("Language")
        run.settle(1000)
        // Walks up from the French label to the row that holds its radio button, then clicks that
        // button.
        AppRun.views(home.window.decorView).first { it is TextView && it.text == "French" }
            .let { generateSequence(it) { v -> v.parent as View }.first { v -> v.findViewById<View>(R.id.btn_radio) != null } }
            .findViewById<View>(R.id.btn_radio).performClick()
        // Continue sits in the fragment's bottom sheet dialog, not in the activity's own views.
        run.settle(500)
        (shown() as LanguageFragment).bottomSheetDialog.findViewById<View>(R.id.btn_continue)!!.performClick()
        // Continuing opens a new HomeActivity, and home must follow it for windows and texts to
        // read the right screen.
        home = run.follow(home) as HomeActivity
        // French labels appear right away.
        assertTrue(texts().containsAll(listOf("Voir tout", "En stock", "7 en stock")))
        // A fresh launch from MainActivity still shows French, so the choice was saved.
        home = run.launch(MainActivity::class.java) as HomeActivity
        assertTrue(texts().contains("Voir tout"))
    }

    @Test
    fun theChatAddOnShowsItsRowAndSettingsOpenTheTerms() {
        // The server's app data is edited before launch: the support add-on is turned on, the chat
        // link is shown in the profile, and two modules are added, of which only the second is
        // active.
        val support = run.server.appData().getAsJsonObject("default").getAsJsonObject("theme").getAsJsonObject("subscription_add_ons")
            .getAsJsonObject("customer_support_modules")
        support.addProperty("status", 1)
        support.getAsJsonObject("chatSetting").addProperty("showChatLinkInProfile", 1)
        support.add("data", JsonParser.parseString("""[{"module_status": 0, "module_link": "https://chat.example/old"},
            {"module_status": 1, "module_link": "https://chat.example/dalnerio"}]"""))
        accountTab()
        tap("Chat with us")
        assertTrue(shown() is CustomChatFragment)
        // The web view loads the active module's link, not the first one in the list.
        assertEquals("https://chat.example/dalnerio", loaded())
        home.onBackPressedDispatcher.onBackPressed()
        run.settle(1500)
        tap("Settings")
        assertTrue(texts().containsAll(listOf("Language", "Terms & Conditions")))
        // The Settings rows are classic views, so clickView is used; the terms then open in a web
        // view.
        clickView("Terms & Conditions")
        run.settle(1500)
        assertTrue(URL(loaded()).readText().contains("Orders ship within two days."))
    }
}
