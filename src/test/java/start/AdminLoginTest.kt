package start

import android.content.Context
import android.view.View
import app.dalnerio.android.R
import app.dalnerio.android.services.LoginService
import app.dalnerio.android.ui.activities.AuthActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class AdminLoginTest {
    private val run = AppRun()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = run.stop()

    /** Posts the console's login form as a browser does; returns the status. */
    private fun logIn(url: String, password: String): Int {
        val c = URL(url).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        c.outputStream.use { it.write("email=builder%40dalnerio.test&password=$password".toByteArray()) }
        return c.responseCode
    }

    @Test
    fun builderLoginOnTheConsoleArrivesOverPusherAndOpensMyApps() {
        val auth = run.launch(AuthActivity::class.java)
        auth.findViewById<View>(R.id.btn_continue).performClick()
        val console = shadowOf(app).nextStartedActivity.dataString!!
        val service = Robolectric.buildService(LoginService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        run.settle(1500)

        assertEquals(401, logIn(console, "wrong"))
        run.settle(1000)
        assertNull(shadowOf(app).peekNextStartedActivity())

        assertEquals(200, logIn(console, "builder123"))
        val myApps = run.follow(auth)
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals("admin-token-1", prefs.getString("admin_token", ""))
        assertTrue(AppRun.texts(myApps.window.decorView).containsAll(listOf("Dalnerio Store", "Dalnerio Outlet")))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
