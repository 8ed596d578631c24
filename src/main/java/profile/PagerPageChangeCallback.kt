package profile

import androidx.viewpager2.widget.ViewPager2

/**
 * Page change callback for the fragment.
 */
internal class PagerPageChangeCallback(
    private val fragment: ProductGalleryFragment,
) : ViewPager2.OnPageChangeCallback() {
    /**
     * Keeps the selected image in step with the fragment whenever a new page is selected.
     */
    override fun onPageSelected(position: Int) {
        ProductGalleryFragment.selectImage(fragment, position, fragment.images)
    }
}
