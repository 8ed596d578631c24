package app.dalnerio.android.network.models.cart

import app.dalnerio.android.network.models.asyncDashboard.Value

/** A cart line as stored on the device. */
data class CartProductItem(
    var id: Int = 0,
    var name: String = "",
    var price: String = "",
    var oldPrice: String = "",
    var quantity: String = "",
    var imageUrl: String = "",
    var attributes: String = "",
    var variationId: String? = null,
    var points: Int = 0,
    var stockStatus: String? = null,
    var stockStatusVisible: Boolean = false,
    var inStock: Boolean = false,
    var onSale: Boolean = false,
    var averageRating: String? = null,
    var ratingCount: Int = 0,
    var value: Value? = null,
    var originalProduct: Value? = null
)
