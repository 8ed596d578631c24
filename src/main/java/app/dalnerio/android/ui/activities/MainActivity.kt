/*
 * The starting activity: it works out which backend environment the app talks to, then shows the
 * store splash. onCreate reads optional credentials and an environment name from the launch intent
 * and saves the credentials. It then calls applyEnvironment, which writes the matching URLs and
 * Pusher key into ApiUrls and AppConstants for later screens and LoginService to read. After that
 * it starts Sentry tagged with that environment, installs the splash screen on Android 12 and
 * later, and adds StoreSplashFragment. onResume makes the window draw behind the status bar and
 * hands inset handling to WindowInsetsCodec.
 */
package app.dalnerio.android.ui.activities

import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import app.dalnerio.android.R
import app.dalnerio.android.base.BaseActivity
import config.AppConstants
import profile.StoreSplashFragment
import app.interop.WindowInsetsCodec
import io.sentry.android.core.AndroidLogger
import io.sentry.android.core.SentryAndroid
import config.ApiUrls
import app.rating.AppUtils

class MainActivity : BaseActivity() {

    lateinit var imagesGroup: Group
    lateinit var clParent: ConstraintLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any exception while reading the extras is dropped, and startup goes on with whatever
        // values ApiUrls and AppConstants already held.
        try {
            if(intent != null) {
                if (intent.getExtras() != null) {
                    // Intent credentials are saved only when both id and secret are non-empty; a
                    // missing AMSEnvironment leaves the current one in force for the
                    // environment setup.
                    if (intent.getExtras()!!.containsKey("AmsClientID")) {

                        val amsClientID = intent.getStringExtra("AmsClientID")
                        val amsClientSecret = intent.getStringExtra("AmsClientSecret")
                        val amsEnvironmentID = intent.getStringExtra("AMSEnvironment") ?: AppConstants.environment

                        if (amsClientSecret != null && amsClientSecret.length != 0 && amsClientID != null && amsClientID.length != 0) {
                            AppUtils.saveCredentials(
                                this@MainActivity,
                                amsClientID,
                                amsClientSecret,
                                ""
                            )
                            // The environment is stored before it is applied, so the Sentry
                            // mapping below reads the new name.
                            AppConstants.environment = amsEnvironmentID
                            // This flag is set only on this path; no branch here clears it.
                            AppConstants.hasClientCredentials = true
                            applyEnvironment(amsEnvironmentID)
                        } else {
                            applyEnvironment(AppConstants.environment)
                        }
                    } else {
                        applyEnvironment(AppConstants.environment)
                    }
                } else {
                    applyEnvironment(AppConstants.environment)
                }
            }
        } catch (ex: Exception) { }

        // Sentry environment name for the selected build environment
        var env = AppConstants.environment
        // Only "live" is renamed, to "production"; the other three names and any unknown value
        // pass through unchanged.
        when(AppConstants.environment) {
            "test" -> env = "test"
            "live" -> env = "production"
            "stage" -> env = "stage"
            "dev" -> env = "dev"
        }

        // This runs on every onCreate after the environment is settled, so events carry the same
        // environment as the URLs in use.
        SentryAndroid.init(this, AndroidLogger()) { options ->
            options.environment = env
        }

        // On Android 12 and later, the starting theme is set and the splash screen installed
        // before the layout is inflated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_App_Starting)

            createSplashScreen()
        }

        setContentView(R.layout.activity_main)

        imagesGroup = findViewById(R.id.images_group)
        clParent = findViewById(R.id.cl_parent)

        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, StoreSplashFragment())
        }.commit()
    }

    override fun onResume() {
        super.onResume()

        // This is reapplied on every resume. The layout extends under the transparent status bar,
        // and setDecorFitsSystemWindows(false) stops the system from padding the content, so
        // clParent receives the raw insets.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val rectangle = Rect()
        val window = window
        window.decorView.getWindowVisibleDisplayFrame(rectangle)
        // WindowInsetsCodec handles the insets for clParent, since the window no longer fits them
        // itself.
        ViewCompat.setOnApplyWindowInsetsListener(clParent, WindowInsetsCodec())
    }

    /**
     * A new lazy is built and read on each call, so installSplashScreen runs every time this is
     * called; the lazy adds no caching.
     */
    private fun createSplashScreen() = lazy {
        installSplashScreen()
    }.value

    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Sets the WordPress URLs, admin API URL, web app URL and Pusher key for one of four
         * environment names; null or any other name changes nothing. Only the live branch has its
         * own Pusher key; test, stage and dev share one. Of the URLs, only wordpressV2BaseUrl,
         * adminApiUrl and webAppUrl end with a slash.
         */
        private fun applyEnvironment(env: String?) {

            when (env) {
                "live" -> {
                    ApiUrls.wordpressUrl = "https://wordpress.api.platform.example"
                    ApiUrls.wordpressV2Url = "https://v2.wordpress.api.platform.example"
                    ApiUrls.wordpressBaseUrl = "https://wordpress.api.platform.example"
                    ApiUrls.wordpressV2BaseUrl = "https://v2.wordpress.api.platform.example/"
                    ApiUrls.adminApiUrl = "https://admin.platform.example/api/"
                    AppConstants.webAppUrl =
                        "https://console.platform.example/"
                    AppConstants.pusherKey = "PUSHER_APP_KEY_LIVE"

                }
                "test" -> {
                    ApiUrls.wordpressUrl = "https://test.wordpress.api.platform.example"
                    ApiUrls.wordpressV2Url = "https://test.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressBaseUrl = "https://test.wordpress.api.platform.example"
                    ApiUrls.wordpressV2BaseUrl = "https://test.v2.wordpress.api.platform.example/"
                    ApiUrls.adminApiUrl = "https://test.admin.platform.example/api/"
                    AppConstants.webAppUrl =
                        "https://test.console.platform.example/"
                    AppConstants.pusherKey = "PUSHER_APP_KEY_TEST"

                }
                "stage" -> {
                    ApiUrls.wordpressUrl = "https://stage.wordpress.api.platform.example"
                    ApiUrls.wordpressV2Url = "https://stage.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressBaseUrl = "https://stage.wordpress.api.platform.example"
                    ApiUrls.wordpressV2BaseUrl = "https://stage.v2.wordpress.api.platform.example/"
                    ApiUrls.adminApiUrl = "https://stage.admin.platform.example/api/"
                    AppConstants.webAppUrl =
                        "https://stage.console.platform.example/"
                    AppConstants.pusherKey = "PUSHER_APP_KEY_TEST"
                }
                "dev" -> {
                    ApiUrls.wordpressUrl = "https://dev.wordpress.api.platform.example"
                    ApiUrls.wordpressV2Url = "https://dev.v2.wordpress.api.platform.example"
                    ApiUrls.wordpressBaseUrl = "https://dev.wordpress.api.platform.example"
                    ApiUrls.wordpressV2BaseUrl = "https://dev.v2.wordpress.api.platform.example/"
                    ApiUrls.adminApiUrl = "https://dev.admin.platform.example/api/"
                    AppConstants.webAppUrl =
                        "https://dev.console.platform.example/"
                    AppConstants.pusherKey = "PUSHER_APP_KEY_TEST"
                }
            }
        }
    }
}
