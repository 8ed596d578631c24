/*
 * Builds a bar with a left text button, a title filling the middle and a "Close" button, all
 * reporting through listener.onLeftButtonClick. The left button sends the current leftButton value
 * while Close sends LeftButton.CLOSE, so the single listener method tells them apart by its
 * argument.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import titlebar.TitleBarListener

/** The web view's bar: the left button (back or menu), the page's title and a close button. */
class AMSWebViewTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var listener: TitleBarListener? = null
    /**
     * The lambda reads leftButton only when tapped, so it works even though the property is
     * declared below.
     */
    private val left = word { listener?.onLeftButtonClick(leftButton) }
    private val title = TextView(context).apply {
        setTextColor(Color.BLACK)
        textSize = 16f
        maxLines = 1
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
    }
    var leftButton = AMSTitleBar.LeftButton.BACK
        set(value) {
            field = value
            // Only MENU gets its own word. BACK, CLOSE and NONE all show "Back", but a tap still
            // reports the value that was set.
            left.text = if (value == AMSTitleBar.LeftButton.MENU) "Menu" else "Back"
        }

    init {
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = (56 * resources.displayMetrics.density).toInt()
        setBackgroundColor(Color.WHITE)
        addView(left)
        addView(title)
        addView(word { listener?.onLeftButtonClick(AMSTitleBar.LeftButton.CLOSE) }.apply { text = "Close" })
        // Runs the setter so the left button gets its label, which the property initializer alone
        // does not do.
        leftButton = AMSTitleBar.LeftButton.BACK
    }

    fun setTitle(text: String) {
        title.text = text
    }

    private fun word(onClick: () -> Unit) = TextView(context).apply {
        setTextColor(0xFF1565C0.toInt())
        textSize = 14f
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setOnClickListener { onClick() }
    }
}
