/*
 * Fills cards from a fixed list of blog posts, each showing a rounded featured image, a plain-text
 * title and a formatted date, and passes the tapped post to onBlogSelected. Styling comes from the
 * single shared style. A style object, when present, is mapped to a background on the compose
 * view; otherwise a non-empty colour string tints the card.
 */
package adapters

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Style
import app.dalnerio.android.network.models.asyncDashboard.Value
import coil.dispose
import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation
import databinding.RecentBlogBinding
import mapper.AppDataMapper
import app.rating.AppUtils

class RecentBlogAdapter(
    private val list: List<Value>,
    private val style: Style,
    private val onBlogSelected: (Value) -> Unit
) :
    RecyclerView.Adapter<RecentBlogAdapter.BlogViewHolder>() {

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BlogViewHolder, position: Int) {
        val blogValue = list[position]
        val style = style
        val onBlogSelected = onBlogSelected

        // Color.parseColor expects a string such as "#FF5722". When neither the object nor a
        // colour is set, the card keeps whatever background it already had, possibly from an
        // earlier bind.
        if (style.section_button_color_object == null) {
            if (style.section_button_color.isNullOrEmpty().not()) {
                holder.binding.cardView.setCardBackgroundColor(
                    ColorStateList.valueOf(Color.parseColor(style.section_button_color))
                )
            }
        } else {
            holder.binding.compView.applyBackground(json = AppDataMapper.toBackground(style.section_button_color_object.app_data))
        }

        // With no featured image nothing is requested, and the view is cleared of the previous
        // post's picture.
        if (blogValue.featured_image_src.isNullOrEmpty().not()) {
            val imageLoader = holder.binding.ivRecentBlog.context.imageLoader
            // Each of the four corners is rounded by 10 pixels, and the placeholder shows until
            // the image arrives.
            val request =
                ImageRequest.Builder(holder.binding.ivRecentBlog.context)
                    .data(blogValue.featured_image_src)
                    .target(holder.binding.ivRecentBlog)
                    .placeholder(
                        R.drawable.img_placeholder
                    )
                    .transformations(
                        RoundedCornersTransformation(
                            10f,
                            10f,
                            10f,
                            10f
                        )
                    )
                    .build()
            imageLoader.enqueue(request)
        } else {
            // dispose cancels any request still running for this view, so a late result cannot
            // overwrite the cleared image.
            holder.binding.ivRecentBlog.dispose()
            holder.binding.ivRecentBlog.setImageDrawable(null)
        }
        // The title arrives as HTML; converting to a plain string drops markup and decodes
        // entities, for example "&amp;" becomes "&".
        holder.binding.tvRecentBlogTitle.text = Html.fromHtml(
            blogValue.title.rendered ?: "",
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
        // The raw date string is handed to AppUtils.formatDate, which decides the displayed form.
        holder.binding.tvRecentBlogDate.text =
            AppUtils.formatDate(blogValue.date)
        // The listener is set on every bind, so a recycled card reports the post it now shows.
        holder.binding.cardView.setOnClickListener {
            onBlogSelected(
                blogValue
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlogViewHolder {
        return BlogViewHolder(
            RecentBlogBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    class BlogViewHolder(
        val binding: RecentBlogBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            val viewType = 0
        }
    }
}
