/*
 * Builds the consent form in code: a full-size image fills the frame, and a vertical column with
 * the title, description, Accept and Close sits over it. setConfig fills in the texts, colours,
 * background image and the column's vertical position. setConsentListener supplies the target for
 * the two button taps. The listener is read only when a button is tapped, so it can be set before
 * or after setConfig, and taps before it is set do nothing.
 */
package com.obvomex.baselibrary.consent

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.FrameLayout
import android.widget.TextView
import coil.load
import consent.ConsentFormConfig
import consent.ConsentListener

/** The consent form: a title, a description, Accept and Close, over an optional background image. */
class ConsentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private var listener: ConsentListener? = null
    private val background = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val form = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(24), dp(24), dp(24), dp(24)) }
    private val title = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f) }
    private val description = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f); setPadding(0, dp(12), 0, dp(24)) }
    private val accept = TextView(context).apply { gravity = Gravity.CENTER; setPadding(dp(12), dp(14), dp(12), dp(14)) }
    private val close = TextView(context).apply { gravity = Gravity.CENTER; setPadding(dp(12), dp(14), dp(12), dp(14)) }

    init {
        setBackgroundColor(Color.WHITE)
        // Added first so that it lies beneath the form in the frame's drawing order.
        addView(background, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        listOf(title, description, accept, close).forEach { form.addView(it) }
        addView(form, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
        accept.setOnClickListener { listener?.navigateToNextScreen() }
        close.setOnClickListener { listener?.closeApp() }
    }

    fun setConsentListener(listener: ConsentListener) {
        this.listener = listener
    }

    fun setConfig(config: ConsentFormConfig) {
        // An empty URL leaves any previously loaded image in place.
        if (config.backgroundImage.isNotEmpty()) background.load(config.backgroundImage)
        title.text = config.title
        title.setTextColor(color(config.primaryTextColor, config.primaryTextAlpha))
        description.text = config.description
        description.setTextColor(color(config.secondaryTextColor, config.secondaryTextAlpha))
        accept.text = config.acceptButtonText
        accept.setTextColor(color(config.buttonTextColor, config.buttonTextAlpha))
        accept.setBackgroundColor(color(config.buttonColor, config.buttonAlpha))
        close.text = config.closeButtonText
        // Close reuses the primary text colour and gets no background colour, unlike Accept.
        close.setTextColor(color(config.primaryTextColor, config.primaryTextAlpha))
        (form.layoutParams as LayoutParams).gravity = when (config.layout) {
            "top" -> Gravity.TOP
            "bottom" -> Gravity.BOTTOM
            else -> Gravity.CENTER_VERTICAL
        }
        // Changing gravity on the existing params object only takes effect after a layout request.
        // Any layout value other than "top" or "bottom" centres the form.
        form.requestLayout()
    }

    private fun color(hex: String, alpha: Float): Int {
        // An unparsable hex falls back to black, which still gets the given alpha; for example,
        // alpha 0.5 gives 127.
        val c = runCatching { Color.parseColor(hex) }.getOrDefault(Color.BLACK)
        return Color.argb((alpha * 255).toInt(), Color.red(c), Color.green(c), Color.blue(c))
    }

    /**
     * Converts dp to pixels by screen density, truncating; for example, 24 dp at density 2.75 is
     * 66 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
