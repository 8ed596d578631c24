/*
 * A payment method with an id, a title and a mutable isChecked flag.
 */
package app.dalnerio.android.network.models.payments

data class PaymentMethodResponse(val id: String? = null, val title: String? = null, var isChecked: Boolean = false)
