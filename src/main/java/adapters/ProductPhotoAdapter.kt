/*
 * Shows a product's photos in a list, one image per item, each framed at the aspect ratio the
 * theme sets for the detail page. The adapter holds the image list, and updateImages replaces it
 * wholesale. Each bind reads the shared defaultData for the ratio and passes it, with the holder,
 * to the load listener. A tap reports the item's position and the list to onImageClicked.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Image
import app.dalnerio.android.network.models.defaultData.DefaultData
import coil.imageLoader
import coil.request.ImageRequest
import databinding.ProductDetailPhotoBinding

class ProductPhotoAdapter(
    private val context: Context,
    var images: ArrayList<Image>,
    private val defaultData: DefaultData,
    private val onImageClicked: (Int, ArrayList<Image>) -> Unit
) : RecyclerView.Adapter<ProductPhotoAdapter.PhotoViewHolder>() {

    override fun getItemCount() = images.size

    /**
     * Copies the list into a new ArrayList, then redraws every item, because no per-item change is
     * computed.
     */
    fun updateImages(list: List<Image>) {
        images = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val image = images[position]

        // These locals capture the list as it stands at bind time. The click handler passes this
        // reference, so it keeps reporting that list until the item is bound again.
        val images = images
        val defaultData = defaultData
        val onImageClicked = onImageClicked

        with(holder.binding) {
            shimmerViewContainer.visibility = View.VISIBLE
            shimmerViewContainer.startShimmer()

            // The constraints are cloned, only the image's dimension ratio is changed, and they
            // are written back. A null or empty setting falls back to square: for example "4:3"
            // gives a 4-by-3 frame and "" gives 1:1.
            val constraintSet = ConstraintSet()
            constraintSet.clone(constraintLayout)

            val product_image_ratio =
                defaultData.theme?.app_settings?.product_settings?.image_ratio_on_detail_page
            when {
                product_image_ratio == null -> {
                    constraintSet.setDimensionRatio(ivProduct.id, "1:1")
                }
                product_image_ratio.isNotEmpty() -> {
                    constraintSet.setDimensionRatio(ivProduct.id, product_image_ratio)
                }
                else -> {
                    constraintSet.setDimensionRatio(ivProduct.id, "1:1")
                }
            }

            constraintSet.applyTo(constraintLayout);

            ivProduct.scaleType = ImageView.ScaleType.FIT_CENTER

            val imageLoader = ivProduct.context.imageLoader

            val product_image = image

            // With no source, the placeholder is loaded directly and the shimmer ends here, since
            // no listener is attached on this path.
            if (product_image.src.isEmpty()) {
                val request = ImageRequest.Builder(ivProduct.context)
                    .data(R.drawable.img_placeholder)
                    .target(ivProduct)
                    .build()
                imageLoader.enqueue(request)
                shimmerViewContainer.stopShimmer()
                shimmerViewContainer.visibility = View.GONE
            } else {
                // This branch does not stop the shimmer itself; the listener is given the holder
                // along with defaultData for handling the result.
                val request = ImageRequest.Builder(ivProduct.context)
                    .data(product_image.src)
                    .target(ivProduct)
                    .placeholder(R.drawable.img_placeholder)
                    .listener(
                        ProductImageScaleCallback(
                            holder,
                            defaultData
                        )
                    )
                    .build()
                imageLoader.enqueue(request)
            }

            ivProduct.setOnClickListener {
                onImageClicked(
                    position,
                    images
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        return PhotoViewHolder(
            ProductDetailPhotoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    class PhotoViewHolder(
        val binding: ProductDetailPhotoBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
