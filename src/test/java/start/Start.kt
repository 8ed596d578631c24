/*
 * Serves as a runner rather than a check: it prints the texts of the launched activity's window
 * and renders it to a PNG. NATIVE graphics mode makes view.draw produce real pixels.
 */
package start

import android.graphics.Bitmap
import android.graphics.Canvas
import app.dalnerio.android.ui.activities.AuthActivity
import app.dalnerio.android.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream

/**
 * The README's start command: the stand-in server, then the app (MainActivity, or AuthActivity with
 * -Dstart.activity=auth); prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val run = AppRun()
        val first = if (System.getProperty("start.activity") == "auth") AuthActivity::class.java else MainActivity::class.java
        val activity = run.launch(first)
        val view = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        AppRun.texts(view).forEach { println("  $it") }
        // createBitmap throws for a zero width or height, so each side is at least 1 pixel.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // FileOutputStream fails if the target directory does not exist. use closes the stream
        // after compressing.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        run.stop()
    }
}
