/*
 * Tests the start of the app: which screen opens after launch, what it caches, and the home
 * shell's tabs, More sheet and side menu. theme and prefs are getters, so each use reads the
 * current app data and preferences. Tests edit theme flags before each run.launch. The consent
 * tests tap "Accept" and expect run.follow to yield HomeActivity. click finds a TextView by exact
 * text anywhere under a root view.
 */
package start

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import app.norbetra.moresheet.MoreBottomSheetFragment
import app.norbetra.moresheet.MoreDataSource
import com.google.gson.JsonParser
import model.ListItem
import model.ListSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import profile.CartFragment
import profile.CategoryFragment
import profile.ConsentFragment
import profile.DashboardFragment
import profile.MyAccountFragment
import profile.LoginFragment
import profile.WelcomeFragment

@RunWith(RobolectricTestRunner::class)
class StoreStartTest {
    private val run = AppRun()
    /**
     * This getter re-reads default.theme on every access, so edits always reach the current app
     * data.
     */
    private val theme get() = run.server.appData().getAsJsonObject("default").getAsJsonObject("theme")
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @After
    fun stop() = run.stop()

    private fun shown(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.container)

    /**
     * This throws NullPointerException if no TextView has the text.
     */
    private fun click(root: View, text: String) = findText(root, text)!!.performClick()

    /**
     * This is a depth-first search that, unlike the one in DashboardTest, also matches hidden
     * views.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun launchLoadsTheStoreAndShowsTheHomeShell() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        assertTrue(shown(home) is DashboardFragment)
        val texts = AppRun.texts(home.window.decorView)
        assertTrue(texts.containsAll(listOf("Dalnerio Store", "Home", "Shop", "Cart", "Account", "More")))
        // After launch, the default data and the settings must be cached in preferences.
        assertTrue(prefs.getString("default_data", "")!!.contains("api_version_info"))
        assertTrue(prefs.getString("settings_data", "")!!.contains("woocommerce_price_decimal_sep"))
    }

    @Test
    fun consentFormComesFirstAndAcceptingGoesHome() {
        // This adds an enabled consent feature (status 1, form_bool 1) to the subscription
        // add-ons, so the consent form opens before home.
        JsonParser.parseString("""{"status": 1, "data": {"form_bool": 1, "form_title": "Your privacy", "form_description": "Cookies",
            "consent_form_layout": "", "consent_form_button_colour_object": {"app_data": {"colors": [{"hex": "#1E88E5"}]}}}}""")
            .let { theme.getAsJsonObject("subscription_add_ons").add("consent_form_feature", it) }
        val main = run.launch(MainActivity::class.java) as MainActivity
        assertTrue(shown(main) is ConsentFragment)
        click(main.window.decorView, "Accept")
        assertTrue(run.follow(main) is HomeActivity)
        // Accepting stores consentData as true.
        assertTrue(prefs.getBoolean("consentData", false))
    }

    @Test
    fun missingConsentAndLoginSettingsCountAsOff() {
        // Without "status" the consent feature counts as off, so launch goes straight to
        // HomeActivity.
        theme.getAsJsonObject("subscription_add_ons").getAsJsonObject("consent_form_feature").remove("status")
        assertTrue(run.launch(MainActivity::class.java) is HomeActivity)
        // The second consent block lacks form_description and the button colour, but it must still
        // show.
        JsonParser.parseString("""{"status": 1, "data": {"form_bool": 1, "form_title": "Your privacy", "consent_form_layout": ""}}""")
            .let { theme.getAsJsonObject("subscription_add_ons").add("consent_form_feature", it) }
        // Removing is_login_first_screen must count as off: consent shows, then home, with no
        // login step.
        theme.getAsJsonObject("app_settings").getAsJsonObject("general_settings").remove("is_login_first_screen")
        val main = run.launch(MainActivity::class.java) as MainActivity
        assertTrue(shown(main) is ConsentFragment)
        click(main.window.decorView, "Accept")
        assertTrue(run.follow(main) is HomeActivity)
    }

    @Test
    fun aFailedSettingsFetchIsShownOnTheSplash() {
        // Replacing the settings data with a plain string makes the settings fetch fail. The app
        // must stay on MainActivity and show an error toast.
        run.server.appData().addProperty("settings", "unavailable")
        assertTrue(run.launch(MainActivity::class.java) is MainActivity)
        assertEquals("Some error occurred", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun splashRoutesToLoginFirstOrToTheStorePicker() {
        // Login-first plus store_authorization 1 routes the splash to LoginFragment.
        theme.getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty("is_login_first_screen", 1)
        run.server.appData().getAsJsonObject("default").addProperty("store_authorization", 1)
        assertTrue(shown(run.launch(MainActivity::class.java) as FragmentActivity) is LoginFragment)

        theme.getAsJsonObject("app_settings").getAsJsonObject("general_settings").addProperty("is_login_first_screen", 0)
        theme.getAsJsonObject("subscription_add_ons").add("multisite_support_feature", JsonParser.parseString("""{"status": 1}"""))
        // With login off and multisite support on, two connected stores route the splash to
        // WelcomeFragment. Each store is labelled as app_name followed by its country_iso in
        // parentheses, for example "Store FR (FR)".
        run.server.appData().getAsJsonObject("default").add("multisite_connected_stores", JsonParser.parseString(
            """[{"country_iso": "FR", "client_id": "fr-1", "app_name": "Store FR"}, {"country_iso": "DE", "client_id": "de-1", "app_name": "Store DE"}]"""))
        val main = run.launch(MainActivity::class.java) as FragmentActivity
        assertTrue(shown(main) is WelcomeFragment)
        assertTrue(AppRun.texts(main.window.decorView).contains("Store FR (FR)"))
    }

    @Test
    fun bottomTabsOpenTheirScreensAndMoreOpensTheSheet() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        val expected = listOf(DashboardFragment::class.java, CategoryFragment::class.java, CartFragment::class.java, MyAccountFragment::class.java)
        // The tabs are visited in reverse (3, 2, 1, 0). Launch already shows the dashboard, so
        // every click moves to a different screen and the last one returns to the dashboard.
        for ((index, screen) in expected.withIndex().reversed()) {
            home.mBinding.bottomNavigation.getChildAt(index).performClick()
            run.settle(1000)
            assertEquals(screen, shown(home)!!.javaClass)
        }
        // Child 4 is the More tab, which opens a bottom sheet fragment rather than a screen.
        home.mBinding.bottomNavigation.getChildAt(4).performClick()
        run.settle(1000)
        assertTrue(shown(home) is MoreBottomSheetFragment)
        assertEquals(listOf("My orders", "Blog", "Search"), home.moreList.map { it.displayText })
    }

    @Test
    fun moreSheetAsAGridShowsEachTilesImage() {
        val home = run.launch(MainActivity::class.java) as HomeActivity
        // A sheet built with its own data source forces grid view with one tile. commitNow
        // attaches it synchronously before settling.
        val sheet = MoreBottomSheetFragment().apply {
            moreDataProvider = object : MoreDataSource {
                override val moreList = listOf(ListItem("Blog", "${run.base}/images/blog.png"))
                override val moreBottomBar = ListSettings(isGridView = true)
            }
        }
        home.supportFragmentManager.beginTransaction().replace(R.id.container, sheet).commitNow()
        run.settle(1000)
        // This collects the unmerged semantics nodes of every Compose root inside the sheet. A
        // count of one Role.Image means the single tile rendered its image.
        val nodes = AppRun.views(sheet.composeView!!).filterIsInstance<ViewRootForTest>().flatMap { AppRun.nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
        assertEquals(1, nodes.count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image })
    }

    @Test
    fun sideMenuListsTheStoresMenuAndCartBadgeCountsSavedLines() {
        val context = RuntimeEnvironment.getApplication()
        // Two cart lines are saved before launch, with quantities 1 and 2. A badge of "Cart (2)"
        // counts lines, not the total quantity of 3.
        ApiData.getInstance().addCartProduct(context, CartProductItem(id = 101, name = "Denim Jacket", quantity = "1", price = "90"))
        ApiData.getInstance().addCartProduct(context, CartProductItem(id = 102, name = "Running Shoes", quantity = "2", price = "72"))
        val home = run.launch(MainActivity::class.java) as HomeActivity
        click(home.window.decorView, "Menu")
        run.settle(1000)
        // The side menu must list exactly the store's menu entries, in order.
        assertEquals(listOf("Shop", "Shoes", "Blog", "About Us"), AppRun.texts(home.mBinding.sideMenu))
        assertTrue(AppRun.texts(home.mBinding.bottomNavigation).contains("Cart (2)"))
    }
}
