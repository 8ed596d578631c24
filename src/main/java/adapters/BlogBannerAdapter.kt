/*
 * Shows blog posts as banners in a RecyclerView. onCreateViewHolder inflates one item binding per
 * holder, and onBindViewHolder fills it from the Value at that position. Binding loads the
 * featured image through Coil and sends clicks to onBlogSelected. Each image request carries a
 * BlogBannerImageListener, which resizes the image view once the load succeeds.
 */
package adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.rating.AppUtils

import coil.imageLoader
import coil.request.ImageRequest

import databinding.LayoutItemBlogBannerBinding

class BlogBannerAdapter(
    private val items: List<Value>,
    private val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<BlogBannerAdapter.BlogBannerViewHolder>() {

    class BlogBannerViewHolder(val binding: LayoutItemBlogBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: BlogBannerViewHolder, position: Int) {
        holder.binding.run {
            val item = items[position]

            ivBlog.context.imageLoader.enqueue(
                ImageRequest.Builder(ivBlog.context)
                    .data(item.featured_image_src)
                    .target(ivBlog)
                    .placeholder(R.drawable.img_placeholder)
                    .listener(BlogBannerImageListener(holder))
                    .build()
            )

            // The title is rendered HTML, so it is parsed and flattened to plain text; a null
            // title becomes an empty string.
            tvBlogTitle.text = Html.fromHtml(item.title.rendered ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            tvBlogDate.text = AppUtils.formatDate(item.date)
            // The lambda captures this position's item, so a recycled holder reports the item it
            // was last bound to.
            container.setOnClickListener { onBlogSelected(item) }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogBannerViewHolder {
        val binding = LayoutItemBlogBannerBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return BlogBannerViewHolder(binding)
    }
}
