/*
 * Holds an order's fields: every money amount as a string, billing and shipping from the
 * user-profile models, line items and two payment URLs. Because it is a data class, equals
 * compares every field down to the line items, and OrdersAdapter's diff relies on that to spot
 * changed orders.
 */
package app.dalnerio.android.network.models.order

import app.dalnerio.android.network.models.asyncDashboard.Image
import app.dalnerio.android.network.models.userProfile.Billing
import app.dalnerio.android.network.models.userProfile.Shipping

/** An order, as created or listed. */
data class CreateOrderResponse(
    val id: Int = 0,
    val status: String? = null,
    val date_created: String? = null,
    val payment_method_title: String? = null,
    val currency_symbol: String? = null,
    val customer_note: String? = null,
    val total: String? = null,
    val subtotal: String? = null,
    val shipping_total: String? = null,
    val total_tax: String? = null,
    val discount_total: String? = null,
    val billing: Billing? = null,
    val shipping: Shipping? = null,
    val line_items: ArrayList<LineItem>? = null,
    val payment_url: String? = null,
    val order_checkout_payment_url: String? = null
)

/**
 * quantity is an Int while total is a string; meta_data holds pairs of display key and display
 * value.
 */
data class LineItem(
    val name: String? = null,
    val parent_name: String? = null,
    val quantity: Int = 0,
    val total: String? = null,
    val image: Image? = null,
    val meta_data: List<LineItemMeta>? = null
)

data class LineItemMeta(val display_key: String? = null, val display_value: String? = null)

/** Request body asking for one order's details. */
data class GetOrderDetails(val order_id: Int = 0)
