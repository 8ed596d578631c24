package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R

/**
 * The search item list adapter.
 *
 * @property items The search items shown.
 * @property type The kind of search (post, page, product or custom) the items are stored under.
 * @property onItemSelected A block that is invoked when a single search item is selected.
 */
class SearchAdapter(
    val items: ArrayList<String>,
    val context: Context,
    val type: String,
    val onItemSelected: (String) -> Unit
) : RecyclerView.Adapter<SearchAdapter.SearchViewHolder>() {

    /**
     * Views are looked up once per holder, not on every bind.
     */
    class SearchViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.tv_search)
        val endIcon: ImageView = view.findViewById(R.id.iv_search_end)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SearchViewHolder, position: Int) {
        val item = items[position]
        holder.text.run {
            text = item
            setOnClickListener(SearchTermClickListener(this@SearchAdapter, item))
        }
        // position is captured at bind time; after an earlier row is removed without a rebind,
        // this index can point to a different item or past the end.
        holder.endIcon.setOnClickListener(RemoveSearchTermClickListener(this, position))
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) =
        SearchViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.menu_search_list,
                parent,
                false
            )
        )
}
