package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Stores the typed text into the checkout field, so the field always holds the latest input.
 */
class CheckoutFieldInputHandler(
    private val field: CustomCheckoutField
) : (String) -> Unit {
    override fun invoke(input: String) {
        field.userInput = input
    }
}
