/*
 * Lists pages by their rendered title using view binding. The title is converted from HTML to
 * plain text. Tapping a row's layout passes that page's Value to onPageSelected.
 */
package adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.network.models.asyncDashboard.Value
import databinding.LayoutItemPageBinding

/**
 * pagesList is only read; onPageSelected is the only way a tap leaves the adapter.
 */
class PagesAdapter(private val pagesList: List<Value>,
                   private val onPageSelected: (Value) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return pagesList.size
    }

    /**
     * Holds the generated binding so the bind step reaches tvPageName and pageLayout without
     * findViewById.
     */
    class PageViewHolder(val binding: LayoutItemPageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderPages = holder as PageViewHolder
        val page = pagesList[position]
        with(page) {
            onPageSelected.run {
                // A null rendered title shows as empty text; toString drops any styling that
                // fromHtml produced.
                holderPages.binding.tvPageName.text =
                    Html.fromHtml(title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            }
        }
        /**
         * A new listener is set on each bind so a recycled row reports its current page.
         */
        holderPages.binding.pageLayout.setOnClickListener {
            onPageSelected(page)
        }
    }

    /**
     * The binding is inflated with attachToRoot false; RecyclerView adds binding.root itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutItemPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }
}
