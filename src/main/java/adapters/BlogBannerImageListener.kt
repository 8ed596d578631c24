package adapters

import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Once the banner image has loaded, bounds its height to 0.568 of its width.
 */
class BlogBannerImageListener(private val holder: BlogBannerAdapter.BlogBannerViewHolder) :
    ImageRequest.Listener {

    /**
     * Reads the view's width after loading; a view not yet laid out has width 0, giving a height
     * of 0. A 1000 px wide image gets a height of 568 px.
     */
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val width = holder.binding.ivBlog.width
        val height = 0.568 * width
        // Setting both minimum and maximum height to the same value fixes the height.
        holder.binding.ivBlog.minimumHeight = height.toInt()
        holder.binding.ivBlog.maxHeight = height.toInt()
    }
}
