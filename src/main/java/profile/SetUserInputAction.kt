package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField

/**
 * Stores text typed for a checkout field into that field.
 */
class SetUserInputAction(
    private val customField: CustomCheckoutField
) : (String) -> Unit {

    override fun invoke(data: String) {
        customField.userInput = data
    }
}
