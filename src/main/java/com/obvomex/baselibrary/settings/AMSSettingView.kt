package com.obvomex.baselibrary.settings

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

/** The settings list: one tappable row per title. */
class AMSSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Shows [titles]; a tap on row i calls [onClick] with i. */
    fun setItems(titles: List<String>, onClick: (Int) -> Unit) {
        // The old rows are cleared, so every call replaces the list.
        removeAllViews()
        val pad = (16 * resources.displayMetrics.density).toInt()
        titles.forEachIndexed { i, title ->
            addView(TextView(context).apply {
                text = title
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                setPadding(pad, pad, pad, pad)
                // This reports the index within titles, not any id.
                setOnClickListener { onClick(i) }
            })
        }
    }
}
