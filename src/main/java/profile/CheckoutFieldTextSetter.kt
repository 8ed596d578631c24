package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Stores the entered text as the checkout field's user input.
 */
internal class CheckoutFieldTextSetter(
    private val checkoutField: CustomCheckoutField
) : (String) -> Unit {
    /**
     * Overwrites any earlier input; an empty string is stored as is.
     */
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
