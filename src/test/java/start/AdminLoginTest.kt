/*
 * Drives the admin sign-in from end to end. The auth screen opens the console URL and starts
 * LoginService, a form POST to that URL plays the browser, and the test then follows whatever
 * activity the app starts. After a good login it checks the saved admin token, the listed apps and
 * that the service stopped itself. It then routes the picked app's store calls through a local
 * relay to read their credential headers. The second test checks that LoginService reacts once
 * however often it is started, and not at all once destroyed.
 */
package start

import android.content.Context
import android.view.View
import android.widget.TextView
import app.dalnerio.android.R
import app.dalnerio.android.services.LoginService
import app.dalnerio.android.ui.activities.AuthActivity
import app.dalnerio.android.ui.activities.HomeActivity
import com.sun.net.httpserver.HttpServer
import config.ApiUrls
import config.AppConstants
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
import java.net.InetAddress
import java.net.InetSocketAddress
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
        // The password is put into the body unencoded, so callers pass plain values; reading
        // responseCode sends the request and waits for the status.
        c.outputStream.use { it.write("email=builder%40dalnerio.test&password=$password".toByteArray()) }
        return c.responseCode
    }

    @Test
    fun builderLoginOnTheConsoleOpensMyAppsAndPickingAnAppStartsItsStore() {
        val auth = run.launch(AuthActivity::class.java)
        auth.findViewById<View>(R.id.btn_continue).performClick()
        val console = shadowOf(app).nextStartedActivity.dataString!!
        // Builds LoginService from the very intent the auth screen started and runs its start
        // command before any login is posted.
        val service = Robolectric.buildService(LoginService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        run.settle(1500)

        assertEquals(401, logIn(console, "wrong"))
        run.settle(1000)
        // peek leaves the queue as it is, so any activity started by the rejected login would show
        // up here.
        assertNull(shadowOf(app).peekNextStartedActivity())

        assertEquals(200, logIn(console, "builder123"))
        // follow settles, then opens each activity started since, and ends on the apps list.
        val myApps = run.follow(auth)
        val prefs = app.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        assertEquals("admin-token-1", prefs.getString("admin_token", ""))
        assertTrue(AppRun.texts(myApps.window.decorView).containsAll(listOf("Dalnerio Store", "Dalnerio Outlet")))
        assertTrue(shadowOf(service).isStoppedBySelf)

        // Picking an app starts its store; the store's calls (seen through a recording relay) carry that app's credentials.
        val seen = mutableListOf<String>()
        // Port 0 takes any free loopback port. Each request logs its client_id and client_secret
        // pair and is answered with the bytes of a GET for the same path and query on the app's
        // server.
        val relay = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                seen += ex.requestHeaders.getFirst("client_id") + " " + ex.requestHeaders.getFirst("client_secret")
                val body = URL(run.base + ex.requestURI).readBytes()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        // Set before the pick, so every store call made while following goes through the relay.
        ApiUrls.wordpressBaseUrl = "http://127.0.0.1:${relay.address.port}"
        (AppRun.windows().flatMap { AppRun.views(it) }.first { it is TextView && it.text == "Dalnerio Outlet" }).performClick()
        val store = run.follow(myApps)
        relay.stop(0)
        assertTrue(store is HomeActivity)
        // isNotEmpty is needed because all is true on an empty list.
        assertTrue(seen.isNotEmpty() && seen.all { it == "ck_outlet_2 cs_outlet_2" })
    }

    @Test
    fun loginServiceStartedTwiceListensOnceAndNoLongerOnceDestroyed() {
        Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1).startCommand(0, 2)
        run.settle(1500)
        assertEquals(200, logIn(AppConstants.webAppUrl, "builder123"))
        run.settle(1000)
        // The first poll takes the one AuthActivity, and the peek shows that the second start
        // queued no other.
        assertEquals(AuthActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertNull(shadowOf(app).peekNextStartedActivity())

        // A fresh service is started, settled and destroyed; the console still answers 200 below,
        // yet nothing may start.
        Robolectric.buildService(LoginService::class.java).create().startCommand(0, 1).also { run.settle(1500) }.destroy()
        run.settle(1000)
        assertEquals(200, logIn(AppConstants.webAppUrl, "builder123"))
        run.settle(1000)
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
