package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Callback that writes the entered text to the field's userInput, replacing the previous value.
 */
class CheckoutFieldUserInputAlt(val field: CustomCheckoutField): (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
