/*
 * Shows the blocks of a post or page as a RecyclerView list, one PageState per row. Callers insert
 * blocks with addPage. Every row uses one view type: a vertical LinearLayout built in code.
 * Binding clears that layout and rebuilds its children according to pageStatus, so any recycled
 * row can show any kind of block. A status with no case here leaves an empty padded row.
 */
package app.pagelist.ui

import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import coil.load
import utils.fromHtml

/** The blocks of a post or page ([PageState]), one row each. */
class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val pages = mutableListOf<PageState>()

    /**
     * The index must lie in 0..size. No notification is sent, so observers see the insert only
     * after a notify call.
     */
    fun addPage(index: Int, page: PageState) = pages.add(index, page)

    override fun getItemCount() = pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val pad = dp(16)
            // The padding is 16dp on the sides and 8dp on top and bottom.
            setPadding(pad, pad / 2, pad, pad / 2)
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as LinearLayout
        val page = pages[position]
        // Recycled rows still hold the previous block's views, so they are cleared first.
        row.removeAllViews()
        // The TextView is always built but is added only for non-empty text. It is returned so the
        // HTML case can set its movement method.
        fun text(value: CharSequence?, size: Float) = TextView(row.context).apply { text = value; textSize = size }
            .also { if (!value.isNullOrEmpty()) row.addView(it) }
        fun image(url: String?, width: Int, height: Int) {
            // An empty or null URL adds no view. Otherwise Coil loads the image into the
            // ImageView.
            if (!url.isNullOrEmpty()) row.addView(ImageView(row.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; load(url) },
                LinearLayout.LayoutParams(width, height))
        }
        when (page.pageStatus) {
            1 -> text(page.title.fromHtml(), 22f)
            12 -> {
                text(page.title.fromHtml(), 22f)
                if (page.isLoaded) text(row.context.getString(R.string.featured), 12f)
                text(page.date, 12f)
                image(page.imageUrl, row.dp(32), row.dp(32))
                text(page.author, 14f)
                text(page.items?.joinToString(" · ") { it.subtitle.fromHtml() }, 14f)
            }
            4 -> {
                // For example, "16:9" gives [16, 9], so on a 1080px-wide display the height is
                // 1080 × 9 / 16 = 607px. Any form that does not yield exactly two numbers falls
                // back to WRAP_CONTENT.
                val ratio = page.description?.split(":")?.mapNotNull { it.toFloatOrNull() }
                val width = row.resources.displayMetrics.widthPixels
                image(page.imageUrl, MATCH_PARENT, if (ratio?.size == 2) (width * ratio[1] / ratio[0]).toInt() else WRAP_CONTENT)
            }
            13 -> text(row.context.getString(R.string.tags, page.tags?.joinToString(", ") { it.subtitle.fromHtml() }), 14f)
            // LinkMovementMethod makes the links in the HTML clickable. When the title is empty
            // the view is never added, but the call still runs on it.
            14 -> text(Html.fromHtml(page.title ?: "", Html.FROM_HTML_MODE_COMPACT), 16f).movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Converts dp to pixels, truncating. For example, 16 at density 2.0 gives 32.
     */
    private fun android.view.View.dp(value: Int) = (value * resources.displayMetrics.density).toInt()
}
