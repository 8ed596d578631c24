/*
 * Shows each Value of a dashboard section as one layout_item_blog_list row, with the item's name
 * as the tv_category text; a row click goes to a DispatchClickListener built from onBlogSelected,
 * the number 0 and that item.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Style
import app.dalnerio.android.network.models.asyncDashboard.Value
import utils.fromHtml

/** Blog categories as a one-column list; a tap passes the id and name to onBlogSelected. */
class BlogListAdapter(
    private val context: Context,
    private val items: ArrayList<Value>,
    private val style: Style,
    private val onBlogSelected: (String, String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    /**
     * An empty anonymous subclass wraps the row, so tv_category is looked up again on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object :
        RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_blog_list, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tvCategory = holder.itemView.findViewById<TextView>(R.id.tv_category)
        tvCategory.text = items[position].name.fromHtml()
        // A null or empty colour leaves the layout's own colour in place; Color.parseColor throws
        // IllegalArgumentException for a string it can't read, such as ff0000 without its leading
        // #.
        if (!style.blog_categories_text_color.isNullOrEmpty()) tvCategory.setTextColor(Color.parseColor(style.blog_categories_text_color))
        holder.itemView.setOnClickListener(DispatchClickListener(onBlogSelected, 0, items[position]))
    }
}
