package utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor

/** Compose colours from the hex strings of the store's settings. */
object ComposeUtils {
    /** The colour's packed Compose value. */
    fun toColor(hex: String): Long = Color(ViewUtils.toColorInt(hex)).value.toLong()

    /**
     * Throws IllegalArgumentException on an unreadable hex, whereas the theme helpers fall back to
     * black.
     */
    fun toBrush(hex: String) = SolidColor(Color(ViewUtils.toColorInt(hex)))
}
