package profile

import app.dalnerio.android.network.models.payments.PaymentMethodResponse

/**
 * Stores the fetched payment methods on the fragment.
 */
class PaymentMethodSetter(val owner : PaymentFragment) : (PaymentMethodResponse)->Unit {
    override fun invoke(response: PaymentMethodResponse) {
        owner.paymentMethodResponse = response
    }
}
