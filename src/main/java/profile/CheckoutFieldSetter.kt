package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Writes the given text into the checkout field as user input.
 */
class CheckoutFieldSetter(val field : CustomCheckoutField) : (String)->Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
