package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import config.ApiUrls
import config.AppConstants
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StoreServer
import java.time.Duration

/** Runs the app under Robolectric against the stand-in server, following the activities it starts. */
class AppRun(val server: StoreServer = StoreServer(0)) {
    /**
     * Runs before init because property initializers and init blocks run in declaration order, so
     * base is set when the config is written.
     */
    val base: String = server.start()

    init {
        // This configuration is global, and each new AppRun overwrites it.
        AppConstants.environment = "standin"
        ApiUrls.wordpressBaseUrl = base
        ApiUrls.adminApiUrl = "$base/admin/api/"
        AppConstants.webAppUrl = "$base/console/"
        AppConstants.pusherHost = "127.0.0.1"
        AppConstants.pusherWsPort = server.pusherPort()
        AppConstants.pusherUseTLS = false
    }

    /** Lets the main looper and the network settle for about [millis], with a frame drawn after each looper run. */
    fun settle(millis: Long = 3000) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Advances the looper clock 50 ms at a time so delayed posts run. The sleep lets
            // network threads deliver results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            frame()
            Thread.sleep(10)
        }
    }

    private var canvas: Canvas? = null

    /** Measures, lays out and draws each shown window, as a device's frame does (Compose lays out while drawing). */
    fun frame() {
        for (root in windows()) {
            // Unsized windows are skipped; a bitmap cannot be created with a zero side.
            if (root.width == 0 || root.height == 0) continue
            if (root.isLayoutRequested) {
                // Lays out again only when a layout was requested, at the window's current size.
                root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
                root.layout(root.left, root.top, root.right, root.bottom)
            }
            // One canvas is reused while it is large enough, and a larger window replaces it.
            // Drawing is what places Compose nodes, and texts checks placement.
            val bitmap = canvas?.takeIf { it.width >= root.width && it.height >= root.height }
                ?: Canvas(Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)).also { canvas = it }
            root.draw(bitmap)
        }
    }

    /** Starts [first], then each activity started after it, and returns the one left on top. */
    fun launch(first: Class<out Activity>, millis: Long = 3000) = follow(Robolectric.buildActivity(first).setup().get(), millis)

    /** Settles, then moves on to each activity started since, and returns the one left on top. */
    fun follow(start: Activity, millis: Long = 3000): Activity {
        var current = start
        while (true) {
            settle(millis)
            // nextStartedActivity consumes the intent, so the loop ends once nothing new has
            // started. Earlier activities are not finished.
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return current
            @Suppress("UNCHECKED_CAST")
            current = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }

    fun stop() {
        // Errors from stopping are swallowed so they cannot replace the test's own failure.
        runCatching { server.stop() }
    }

    companion object {
        /**
         * Reads WindowManagerGlobal's private list of window roots by reflection, which includes
         * dialogs' windows.
         */
        private val views = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }

        /** The root view of each shown window, oldest first. */
        fun windows(): List<View> = (views.get(WindowManagerGlobal.getInstance()) as List<*>).filterIsInstance<View>().filter { it.isShown }

        /** A view and every view below it. */
        fun views(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } }.orEmpty())

        /** The clickable Compose nodes of the first card or button showing [text] under [roots], itself first. */
        fun composeClicks(text: String, roots: List<View> = windows()): List<SemanticsNode> {
            val all = roots.flatMap { views(it) }.filterIsInstance<ViewRootForTest>().flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            var n = all.first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
            // Climbs to the nearest node with a click action; parent!! throws if there is none.
            while (n.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent!!
            return nodes(n).filter { it.config.getOrNull(SemanticsActions.OnClick) != null }
        }

        /** A Compose semantics node and every node below it. */
        fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

        /** The texts shown on screen, in view order; a Compose view's texts in the order of its semantics. */
        fun texts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            // A Compose view yields its semantics texts first, then those of any child views.
            view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode) + children(view)
            else -> children(view)
        }

        private fun children(view: View) = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()

        /**
         * Unplaced or zero-size nodes count as not shown. A field reports its typed value before
         * its label.
         */
        private fun texts(node: SemanticsNode): List<String> =
            if (!node.layoutInfo.isPlaced || node.size.width == 0 || node.size.height == 0) emptyList()
            else (node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }
                ?: node.config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty()).filter { it.isNotBlank() } +
                node.children.flatMap { texts(it) }
    }
}
