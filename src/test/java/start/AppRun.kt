package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import config.ApiUrls
import config.AppConstants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StoreServer
import java.time.Duration

/** Runs the app under Robolectric against the stand-in server, following the activities it starts. */
class AppRun(val server: StoreServer = StoreServer(0)) {
    val base: String = server.start()

    init {
        AppConstants.environment = "standin"
        ApiUrls.wordpressBaseUrl = base
        ApiUrls.adminApiUrl = "$base/admin/api/"
    }

    /** Lets the main looper and the network settle for about [millis]. */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    /** Starts [first], then each activity started after it, and returns the one left on top. */
    fun launch(first: Class<out Activity>, millis: Long = 3000) = follow(Robolectric.buildActivity(first).setup().get(), millis)

    /** Settles, then moves on to each activity started since, and returns the one left on top. */
    fun follow(start: Activity, millis: Long = 3000): Activity {
        var current = start
        while (true) {
            settle(millis)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
            @Suppress("UNCHECKED_CAST")
            current = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    fun stop() {
        runCatching { server.stop() }
    }

    companion object {
        /** The texts shown on screen, in view order. */
        fun texts(view: View, shownOnly: Boolean = true): List<String> = when (view) {
            is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() && (view.isShown || !shownOnly) })
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it), shownOnly) }
            else -> emptyList()
        }
    }
}
