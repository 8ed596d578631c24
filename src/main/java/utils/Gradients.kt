package utils

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import app.dalnerio.android.network.models.defaultData.App_data

/** A colour object's colours (hex with alpha), or null when it has none that parse. */
fun getGradient(appData: App_data): List<Color>? = appData.colors.mapNotNull { c ->
    runCatching { Color(android.graphics.Color.parseColor(c.hex)).copy(alpha = c.alpha ?: 1f) }.getOrNull()
}.ifEmpty { null }

/** One colour fills solid; more run left to right. */
fun gradientBrush(colors: List<Color>): Brush =
    if (colors.size == 1) SolidColor(colors[0]) else Brush.horizontalGradient(colors)

/**
 * Null when the app data has no parsable colours; one colour gives a solid fill, several a
 * left-to-right gradient.
 */
fun App_data.getBrush(): Brush? = getGradient(this)?.let(::gradientBrush)
