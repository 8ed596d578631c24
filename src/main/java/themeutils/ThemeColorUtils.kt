package themeutils

import androidx.compose.ui.graphics.Color
import themecolors.ThemeColor

/**
 * A null theme, a null colour or an unreadable hex all give black; a null alpha means fully
 * opaque.
 */
object ThemeColorUtils {
    /** The theme colour with its opacity; black when it is missing or unreadable. */
    fun toComposeColor(theme: ThemeColor?): Color =
        runCatching { Color(android.graphics.Color.parseColor(theme!!.color)).copy(alpha = theme.alpha ?: 1f) }.getOrDefault(Color.Black)
}
