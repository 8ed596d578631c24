package profile

import app.dalnerio.android.network.models.payments.PaymentMethodResponse

/**
 * Stores the chosen payment method on the fragment.
 */
class PaymentMethodSetter(val owner : PaymentMethodFragment) : (PaymentMethodResponse)->Unit {
    override fun invoke(response: PaymentMethodResponse) {
        owner.selectedPaymentMethod = response
    }
}
