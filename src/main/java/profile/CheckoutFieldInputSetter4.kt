package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Writes the entered text into the field's userInput each time it changes.
 */
class CheckoutFieldInputSetter4(private val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
