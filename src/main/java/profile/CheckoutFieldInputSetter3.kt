package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter3(val checkoutField: CustomCheckoutField) : (String) -> Unit {

    /**
     * The value is stored as entered, with no trimming or checks.
     */
    override fun invoke(input: String) {
        checkoutField.userInput = input
    }
}
