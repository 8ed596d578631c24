package profile

import android.view.View
import android.widget.ImageView
import adapters.ImageClickListener
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Image
import app.dalnerio.android.network.models.productDetail.ProductDetailsImageModel
import coil.load

/** One full-size page of the gallery. */
object GalleryImageBinder : (Int, Image, List<Image>, View) -> Unit {
    override fun invoke(position: Int, image: Image, list: List<Image>, view: View) {
        // A failed load shows the placeholder image.
        view.requireViewById<ImageView>(R.id.iv_gallery).load(image.src) { error(R.drawable.img_placeholder) }
    }
}

/** One thumbnail of the gallery strip; the selected one is opaque, a tap shows its page. */
class ThumbnailBinder(private val fragment: ProductGalleryFragment) : (Int, Image, List<Image>, View) -> Unit {
    override fun invoke(position: Int, image: Image, list: List<Image>, view: View) {
        // The medium size keeps thumbnails light; when it is null the full image is used.
        view.requireViewById<ImageView>(R.id.iv_thumbnail).load(image.medium ?: image.src) { error(R.drawable.img_placeholder) }
        // Unselected thumbnails are drawn at 40% opacity.
        view.alpha = if (image.isSelected) 1f else 0.4f
        // The listener is set again on every bind so a recycled view carries its current position.
        view.setOnClickListener(ImageClickListener(fragment, position, list, 1))
    }
}

/** Shows the picked image once the pager has its pages. */
class SelectImageRunnable(private val fragment: ProductGalleryFragment, private val data: ProductDetailsImageModel) : Runnable {
    override fun run() {
        // Without animation, the pager lands straight on the picked page, and the strip is then
        // marked to match.
        fragment.binding.viewPager.setCurrentItem(data.selectedImage, false)
        ProductGalleryFragment.selectImage(fragment, data.selectedImage, fragment.images)
    }
}
