package com.obvomex.baselibrary.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import style.AMSColorModel

/** The app's filled button; its text is set by the screen. */
class AMSButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xFF1565C0.toInt())
        // 12 dp on every side, truncated to whole pixels.
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        isClickable = true
    }

    fun setButtonText(text: String) {
        this.text = text
    }

    /** An outlined look: border and text in the model's first colour, [width] in dp. */
    fun setBorderStyle(colorModel: AMSColorModel, width: Float) {
        // A missing or unparsable colour gives gray.
        val color = runCatching { Color.parseColor(colorModel.colors.firstOrNull()?.startColor) }.getOrDefault(Color.GRAY)
        // Replaces the filled background with a transparent one that has only a stroke. A width of
        // 1 dp at density 1.5 gives 1 px.
        background = GradientDrawable().apply { setStroke((width * resources.displayMetrics.density).toInt(), color) }
        setTextColor(color)
    }
}
