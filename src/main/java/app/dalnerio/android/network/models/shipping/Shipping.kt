package app.dalnerio.android.network.models.shipping

/** An applied coupon: its code and the amount it saves. */
data class Coupons(var code: String = "", var amount: String = "")

class ShippingMethodModel

data class ShippingMethodResponse(
    val title: String? = null,
    val cost: String = "",
    val tax: String = "",
    var isChecked: Boolean = false
)
