package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

class CheckoutFieldInputSetter22(val checkoutField2: CustomCheckoutField) : (String) -> Unit {

    override fun invoke(formattedPhoneCode: String) {
        // The phone code string is stored on the field exactly as it was given.
        checkoutField2.userInput = formattedPhoneCode
    }
}
