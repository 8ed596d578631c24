/*
 * Shows popular blog posts in a RecyclerView. Each row binds a Value's featured image, title and
 * formatted date into an inflated item layout, and a click reports that row's item to
 * onBlogSelected. Images load through Coil with a placeholder, and no listener resizes the view.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.rating.AppUtils

import coil.imageLoader
import coil.request.ImageRequest

import databinding.LayoutItemPopularBlogBinding

class PopularBlogAdapter(
    private val items: List<Value>,
    private val onBlogSelected: (Value) -> Unit
) : RecyclerView.Adapter<PopularBlogAdapter.PopularBlogViewHolder>() {

    class PopularBlogViewHolder(val binding: LayoutItemPopularBlogBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: PopularBlogViewHolder, position: Int) {
        holder.binding.run {
            val item = items[position]
            ivGridPost.context.imageLoader.enqueue(
                ImageRequest.Builder(ivGridPost.context)
                    .data(item.featured_image_src)
                    .target(ivGridPost)
                    .placeholder(R.drawable.img_placeholder)
                    .build()
            )
            // Unlike the banner list, this title is shown as given, without HTML parsing, so any
            // markup or entities in it appear as raw text.
            tvGridPostDescription.text = item.title.rendered
            tvGridDate.text = AppUtils.formatDate(item.date)
            container.setOnClickListener { onBlogSelected(item) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopularBlogViewHolder {
        val binding = LayoutItemPopularBlogBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return PopularBlogViewHolder(binding)
    }
}
