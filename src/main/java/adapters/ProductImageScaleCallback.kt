package adapters

import android.view.View
import android.widget.ImageView

import app.dalnerio.android.network.models.defaultData.DefaultData

import y6.f_2
import y6.o_2

/**
 * Runs when an image request for a photo page succeeds: stops and hides the shimmer placeholder,
 * then optionally switches to center crop.
 */
class ProductImageScaleCallback(
    private val holder: ProductPhotoAdapter.PhotoViewHolder,
    private val defaultData: DefaultData
) : f_2.b_2 {
    override fun b(request: f_2, result: o_2) {
        val photoViewHolder = holder
        photoViewHolder.binding.shimmerViewContainer.b()
        photoViewHolder.binding.shimmerViewContainer.visibility = View.GONE
        // Center crop applies only when the setting is exactly 1; a missing setting keeps the
        // ImageView's existing scale type.
        if (defaultData.theme?.app_settings?.product_settings
                ?.show_center_crop_images_on_detail_page?.toInt() == 1
        ) {
            photoViewHolder.binding.ivPhoto.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
