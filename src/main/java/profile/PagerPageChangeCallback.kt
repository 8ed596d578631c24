package profile

import androidx.viewpager2.widget.ViewPager2

/**
 * Page change callback for the pager.
 */
internal class PagerPageChangeCallback(
    private val pager: ProductGalleryFragment,
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Keeps the selected image in step with the pager whenever a new page is selected.
     */
    override fun onPageSelected(position: Int) {
        ProductGalleryFragment.selectImage(pager, position, pager.images)
    }
}
