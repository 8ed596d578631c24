package app.dalnerio.android.network.models.shipping

/** An applied coupon: its code and the amount it saves. */
data class Coupons(var code: String = "", var amount: String = "")

/** Request body for the shipping methods of a cart: its lines (product_id, variation_id, quantity). */
data class ShippingMethodModel(val line_items: List<Map<String, Any>> = emptyList())

/**
 * cost and tax stay strings as sent; isChecked marks the chosen method.
 */
data class ShippingMethodResponse(
    val method_id: String? = null,
    val title: String? = null,
    val cost: String = "",
    val tax: String = "",
    var isChecked: Boolean = false
)
