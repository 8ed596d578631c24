package app.dalnerio.android.network.models.checkoutFields

class CheckoutFieldData

/** A custom checkout field and the text the user entered in it. */
data class CustomCheckoutField(var userInput: String? = null)

data class MultipleOptionData(val name: String? = null)
