/*
 * When a product photo finishes loading, this Coil listener stops and hides that holder's shimmer
 * placeholder. It switches the image to center crop only when the theme's product setting equals
 * 1.
 */
package adapters

import android.view.View
import android.widget.ImageView

import app.dalnerio.android.network.models.defaultData.DefaultData

import coil.request.ImageRequest
import coil.request.SuccessResult

class ProductImageScaleCallback(
    private val holder: ProductPhotoAdapter.PhotoViewHolder,
    private val defaultData: DefaultData
) : ImageRequest.Listener {
    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        val photoViewHolder = holder
        photoViewHolder.binding.shimmerViewContainer.stopShimmer()
        photoViewHolder.binding.shimmerViewContainer.visibility = View.GONE
        // A null anywhere in this chain compares unequal to 1, so the scale type stays as it was.
        if (defaultData.theme?.app_settings?.product_settings
                ?.show_center_crop_images_on_detail_page?.toInt() == 1
        ) {
            photoViewHolder.binding.ivProduct.scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }
}
