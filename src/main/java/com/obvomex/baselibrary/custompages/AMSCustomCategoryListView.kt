/*
 * Flattens a flat parent/child list into rows of (item, depth) and shows them as plain TextViews
 * in a RecyclerView. submitList rebuilds the rows depth-first and then notifies the adapter.
 * Binding reads those rows and indents each one by its depth.
 */
package com.obvomex.baselibrary.custompages

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pagelist.ui.CustomPageItem
import utils.fromHtml

/** Categories or pages as a tree: each child (parentId = its parent's id) indented under its parent. A tap goes to [onItemClick]. */
class AMSCustomCategoryListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    var onItemClick: (CustomPageItem) -> Unit = {}
    /**
     * Rows are in pre-order: each item is followed directly by all of its descendants, and roots
     * have depth 0.
     */
    private var rows = listOf<Pair<CustomPageItem, Int>>()

    init {
        layoutManager = LinearLayoutManager(context)
        addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        adapter = object : Adapter<ViewHolder>() {
            override fun getItemCount() = rows.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : ViewHolder(TextView(context).apply {
                textSize = 16f
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }) {}

            override fun onBindViewHolder(holder: ViewHolder, position: Int) {
                val (item, depth) = rows[position]
                val pad = (16 * resources.displayMetrics.density).toInt()
                (holder.itemView as TextView).apply {
                    text = item.title.fromHtml()
                    // Left padding grows one step per level; at density 2, 16 dp is 32 px, so
                    // depth 2 gets 96 px.
                    setPadding(pad * (depth + 1), pad, pad, pad)
                    setOnClickListener { onItemClick(item) }
                }
            }
        }
    }

    fun submitList(list: List<CustomPageItem>) {
        val out = mutableListOf<Pair<CustomPageItem, Int>>()
        fun add(items: List<CustomPageItem>, depth: Int): Unit = items.forEach { item ->
            out += item to depth
            // Children are searched for in the whole list for every item, so building costs about
            // n squared comparisons.
            add(list.filter { it.parentId == item.id }, depth + 1)
        }
        // Roots are items whose parentId matches no id in the list, so an item whose parent is
        // absent also shows at depth 0.
        add(list.filter { c -> list.none { it.id == c.parentId } }, 0)
        rows = out
        adapter?.notifyDataSetChanged()
    }
}
