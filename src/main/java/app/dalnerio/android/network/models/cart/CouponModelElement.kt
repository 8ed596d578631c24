/*
 * A coupon's code, amount, discount type, minimum amount and free-shipping flag, each nullable.
 */
package app.dalnerio.android.network.models.cart

data class CouponModelElement(
    val code: String? = null,
    val amount: String? = null,
    val free_shipping: Boolean? = null,
    val discount_type: String? = null,
    val minimum_amount: String? = null
)
