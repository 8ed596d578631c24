package com.obvomex.baselibrary.forgotPassword

import android.graphics.Color
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.core.graphics.ColorUtils
import themecolors.ThemeColor
import kotlin.math.roundToInt
import androidx.compose.ui.graphics.Color as ComposeColor

/** The email field's inner box: an empty line of text in the theme colour, then the field itself. */
@Composable
fun ForgotPasswordBoxContent(
    textStyle: TextStyle,
    themeColor: ThemeColor?,
    content: @Composable () -> Unit
) {
    // Both children start at the top-left corner and overlap.
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // Falls back to the default color when alpha or color is missing or the color cannot be parsed
        val textColor = run {
            if (themeColor != null) {
                val colorAlpha: Float? = themeColor.alpha
                val colorHex: String? = themeColor.color
                if (colorAlpha != null && colorHex != null) {
                    try {
                        // Alpha is scaled from 0 to 1 up to 0 to 255, for example 0.5 becomes
                        // 127.5 before rounding.
                        val scaledAlpha = colorAlpha * 255.0f
                        // setAlphaComponent replaces any alpha in the hex string. An alpha outside
                        // 0 to 1, for example 1.2 giving 306, makes it throw, and the colour falls
                        // back to black.
                        return@run ComposeColor(ColorUtils.setAlphaComponent(Color.parseColor(colorHex), scaledAlpha.roundToInt()))
                    } catch (e: Exception) {
                        // A malformed colour string is logged and falls through to the default
                        // colour instead of crashing.
                        e.printStackTrace()
                    }
                }
            }
            // Used when the theme colour, its alpha or its hex string is null, or parsing
            // failed.
            ComposeColor.Black
        }
        Text("", style = textStyle.copy(color = textColor))
        content()
    }
}
