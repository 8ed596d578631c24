package model

/** One product card of the paged product list, built from a store product. */
data class ProductItem(
    val productId: String?,
    val title: String?,
    val images: List<String>,
    val averageRating: String?,
    val ratingCount: Int = 0,
    val showRating: Boolean = false,
    val regularPrice: String = "",
    val salePrice: String = "",
    val discountText: String = "",
    val badgeStatus: Int = 0,
    val badgeText: String = "",
    val showCart: Boolean = false,
    val cartQuantity: Int? = 0,
    var quantity: Int = 0,
    val imageRatio: String? = null,
    val imageShape: String? = null,
    val cropInPager: Boolean = false,
    val isImageCropped: Boolean = false
)
