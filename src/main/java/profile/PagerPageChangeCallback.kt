package profile

import androidx.viewpager2.widget.ViewPager2

/**
 * Page change callback for the pager.
 */
internal class PagerPageChangeCallback(
    private val pager: ProductGalleryFragment,
) : ViewPager2.e_2() {
    /**
     * Keeps the selected image in step with the pager whenever a new page is selected.
     */
    override fun c(position: Int) {
        pager.selectImage(position, pager.images)
    }
}
