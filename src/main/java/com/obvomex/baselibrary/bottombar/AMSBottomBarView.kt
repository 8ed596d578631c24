/*
 * Draws the bottom tab bar as a horizontal row of equally weighted TextViews. setItems rebuilds
 * the tabs and their labels together, keeping the two lists index-aligned. setSelectedItem and
 * setBadge then restyle or relabel those tabs by position. setBadge builds each label from the
 * stored plain label, so badge text never accumulates.
 */
package com.obvomex.baselibrary.bottombar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** The home shell's bottom tabs: one labelled tab per item, the selected one bold and coloured, and a badge on one tab. */
class AMSBottomBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val tabs = mutableListOf<TextView>()
    private val labels = mutableListOf<String>()
    /**
     * Holds at most one entry, because each setBadge call replaces the whole map.
     */
    private var badges = mapOf<Int, String>()

    init {
        orientation = HORIZONTAL
        setBackgroundColor(Color.WHITE)
        elevation = 8 * resources.displayMetrics.density
    }

    /**
     * Each tab gets weight 1 and width 0, so the tabs split the bar evenly.
     */
    fun setItems(items: List<String>, onSelect: (Int) -> Unit) {
        removeAllViews()
        tabs.clear()
        labels.clear()
        labels.addAll(items)
        items.forEachIndexed { index, label ->
            val tab = TextView(context).apply {
                text = label
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                val pad = (14 * resources.displayMetrics.density).toInt()
                setPadding(0, pad, 0, pad)
                setOnClickListener { onSelect(index) }
            }
            tabs.add(tab)
            addView(tab, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        // Only tab 0's look is changed; onSelect is not called.
        setSelectedItem(0)
    }

    fun setSelectedItem(index: Int) {
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(if (i == index) 0xFF1565C0.toInt() else 0xFF757575.toInt())
            tab.setTypeface(null, if (i == index) Typeface.BOLD else Typeface.NORMAL)
        }
    }

    /** Shows [count] after the label of tab [index] ("Cart (2)"); "0" or empty hides it. */
    fun setBadge(index: Int, count: String) {
        // Replacing the map restores the plain label on any tab badged earlier. An index with no
        // tab shows no badge anywhere.
        badges = mapOf(index to count)
        tabs.forEachIndexed { i, tab ->
            val badge = badges[i]
            tab.text = if (badge.isNullOrEmpty() || badge == "0") labels[i] else "${labels[i]} ($badge)"
        }
    }
}
