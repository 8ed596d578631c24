package app.interop

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import utils.ViewUtils

/**
 * The activities' insets listener (MainActivity, HomeActivity): pads left, right and bottom by the system bars,
 * records the top inset in ViewUtils.statusBarHeight, and consumes the insets so children get none.
 */
class WindowInsetsCodec : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        // systemBars() covers the status and navigation bars together.
        val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Top padding stays 0 so content draws under the status bar; the top inset goes to
        // ViewUtils instead.
        view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        ViewUtils.statusBarHeight = systemBars.top
        // CONSUMED means child views see no insets.
        return WindowInsetsCompat.CONSUMED
    }
}
