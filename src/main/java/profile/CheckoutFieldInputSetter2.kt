package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Copies whatever text the user enters straight into the field's userInput, with no trimming or
 * validation; empty input is stored as is.
 */
class CheckoutFieldInputSetter2(private val field: CustomCheckoutField) :
    Function1<String, Unit> {
    override fun invoke(input: String) {
        field.userInput = input
    }
}
