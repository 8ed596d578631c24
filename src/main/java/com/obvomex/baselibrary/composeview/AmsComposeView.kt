/*
 * Parses a JSON colour object with Gson and turns each entry into an ARGB int from its hex and
 * alpha. The view background is then set from the resulting list. Malformed or null JSON gives no
 * colours, and an entry whose hex fails to parse is dropped on its own.
 */
package com.obvomex.baselibrary.composeview

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.dalnerio.android.network.models.defaultData.App_data
import com.google.gson.Gson

/** A section background drawn from a colour object: one colour is solid, more make a gradient. */
class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** [json] is a colour object's app_data (`{"colors":[{"hex":"#..","alpha":1}]}`). */
    fun applyBackground(json: String?) {
        val colors = runCatching { Gson().fromJson(json, App_data::class.java) }.getOrNull()?.colors
            ?.mapNotNull { c -> runCatching { Color.parseColor(c.hex) }.getOrNull()?.let { argb(it, c.alpha) } }
            .orEmpty()
        // With no usable colours the background is cleared. Two colours give a left-to-right
        // gradient from the first to the second.
        background = when (colors.size) {
            0 -> null
            1 -> GradientDrawable().apply { setColor(colors[0]) }
            else -> GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
        }
    }

    /**
     * A null alpha counts as fully opaque; for example, alpha 0.5 gives (0.5 * 255).toInt() = 127.
     */
    private fun argb(color: Int, alpha: Float?) =
        Color.argb(((alpha ?: 1f) * 255).toInt(), Color.red(color), Color.green(color), Color.blue(color))
}
