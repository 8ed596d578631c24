package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Passes each new text value straight to the checkout field's setUserInput.
 */
class SetUserInputAction2(val checkoutField: CustomCheckoutField) : (String) -> Unit {
    override fun invoke(data: String) {
        checkoutField.userInput = data
    }
}
