/*
 * Shows paged posts through a generic PagingDataAdapter whose rows come from a mapping function
 * returning an image URL, a title and a subtitle. AMSPostListView supplies that mapping for posts
 * (featured image, HTML-decoded title, formatted date) and forwards taps to onPostClick.
 * submitData hands pages to the adapter and suspends, so it must be called from a coroutine.
 * Setting isGridView swaps the layout manager between one column and a two-column grid.
 */
package com.obvomex.baselibrary.custompost

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.rating.AppUtils
import coil.load
import databinding.ItemPostBinding
import utils.fromHtml
import utils.visibleIf

/** Paged posts as a list or a two-column grid; a tap goes to [onPostClick]. */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    var onPostClick: (PostDetailResponseItem) -> Unit = {}
    /**
     * The list order must match what onBindViewHolder destructures: image, title, then subtitle.
     * onPostClick is read at tap time, so replacing it later still takes effect.
     */
    val postAdapter = PostAdapter<PostDetailResponseItem>({
        listOf(it.featured_image_src, it.title.rendered.fromHtml(), AppUtils.formatDate(it.date))
    }) { onPostClick(it) }
    var isGridView = false
        set(value) {
            field = value
            layoutManager = if (value) GridLayoutManager(context, 2) else LinearLayoutManager(context)
        }

    init {
        // Assigning here runs the setter, which installs the initial linear layout manager; the
        // property initializer alone would not.
        isGridView = false
        adapter = postAdapter
    }

    suspend fun submitData(data: PagingData<PostDetailResponseItem>) = postAdapter.submitData(data)

    /** Shows the posts as a grid when [viewType] is "grid", else as a list, with its icon ([list] or [grid]) lit. */
    fun showViewType(viewType: String, list: View, grid: View) {
        isGridView = viewType == "grid"
        // The icon for the mode not shown is dimmed to 40% opacity.
        list.alpha = if (isGridView) 0.4f else 1f
        grid.alpha = if (isGridView) 1f else 0.4f
    }
}

/** Paged rows: [row] gives an item's image URL, title and the line under it (each may be null). */
class PostAdapter<T : Any>(private val row: (T) -> List<String?>, private val onClick: (T) -> Unit) :
    PagingDataAdapter<T, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<T>() {
        /**
         * Both checks use equals, so a changed item counts as a removal plus an insertion rather
         * than an in-place update.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T, newItem: T) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ItemPostBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Null for a placeholder that is not yet loaded, in which case the row is left as it was.
        val item = getItem(position) ?: return
        // row must return at least three entries, or destructuring fails.
        val (image, title, line) = row(item)
        // The holder keeps no binding, so the views are looked up again on every bind.
        val binding = ItemPostBinding.bind(holder.itemView)
        // A null or empty URL hides the image instead of loading it.
        binding.ivImage.visibleIf(!image.isNullOrEmpty())
        if (!image.isNullOrEmpty()) binding.ivImage.load(image)
        binding.tvTitle.text = title
        binding.tvSubtitle.text = line
        binding.tvSubtitle.visibleIf(!line.isNullOrEmpty())
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
