package app.pagelist.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A post or page as a list of blocks ([PageAdapter]), with room for more lists under it (related posts). */
class PageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val parts = ConcatAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = parts
    }

    /** Shows [pages] in place of what was shown. */
    fun setViewAdapter(pages: Adapter<*>) {
        // Removes every part, including lists added with addAdapter, so only pages remains.
        parts.adapters.toList().forEach { parts.removeAdapter(it) }
        parts.addAdapter(pages)
    }

    /**
     * Appended after the current parts, so it shows below the page blocks.
     */
    fun addAdapter(more: Adapter<*>) = parts.addAdapter(more)

    /**
     * Redraws every part, not just the changed rows.
     */
    fun refresh() = parts.notifyDataSetChanged()
}
