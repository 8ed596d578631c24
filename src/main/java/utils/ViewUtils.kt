package utils

import android.graphics.Color

/**
 * statusBarHeight stays 0 until an insets listener sets it.
 */
object ViewUtils {
    /** The status bar's height in pixels, recorded by the activities' insets listeners. */
    @JvmField
    var statusBarHeight = 0

    /** A "#RRGGBB" / "#AARRGGBB" colour as an ARGB int. */
    fun toColorInt(color: String): Int = Color.parseColor(color)
}
