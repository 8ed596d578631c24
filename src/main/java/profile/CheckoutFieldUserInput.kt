package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Callback that stores the entered text as the field's userInput, replacing any earlier value.
 */
class CheckoutFieldUserInput(val field: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        field.userInput = data
    }
}
