/*
 * Builds the side menu as one flat vertical list inside a scroll view, walking the menu tree depth
 * first so each child row comes right after its parent and sits further right. setItems clears the
 * list and starts the walk at depth 0, and add writes one row per item before it recurses into
 * that item's children. Taps go to sideMenuListener, which is read at tap time, so it may be set
 * before or after setItems.
 */
package com.obvomex.baselibrary.sidemenu

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.dalnerio.android.network.models.customMenu.CustomMenuItem
import sidemenu.SideMenuListener

/** The side menu: the store's menu items, children indented under their parent. */
class AMSSideMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    var sideMenuListener: SideMenuListener? = null
    private val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        setBackgroundColor(Color.WHITE)
        addView(list)
    }

    /**
     * Replaces the whole menu, so earlier rows and their click handlers are dropped first.
     */
    fun setItems(items: List<CustomMenuItem>) {
        list.removeAllViews()
        add(items, 0)
    }

    private fun add(items: List<CustomMenuItem>, depth: Int) {
        val dp = resources.displayMetrics.density
        items.forEach { item ->
            list.addView(TextView(context).apply {
                text = item.title
                setTextColor(Color.BLACK)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, if (depth == 0) 16f else 14f)
                // Left padding grows by 16dp per level. At density 2, a depth-2 row gets (20 + 32)
                // * 2 = 104 px and a top row gets 40 px.
                setPadding(((20 + 16 * depth) * dp).toInt(), (14 * dp).toInt(), (20 * dp).toInt(), (14 * dp).toInt())
                setOnClickListener { sideMenuListener?.onSideMenuItemClick(item) }
            })
            // The recursion follows the row just added, and an empty children list ends that
            // branch.
            add(item.children, depth + 1)
        }
    }
}
