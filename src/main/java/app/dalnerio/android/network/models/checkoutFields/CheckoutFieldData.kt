package app.dalnerio.android.network.models.checkoutFields

/** The store's checkout fields, by section. */
data class CheckoutFieldData(
    val billing: List<CustomCheckoutField> = emptyList(),
    val shipping: List<CustomCheckoutField> = emptyList(),
    val additional: List<CustomCheckoutField> = emptyList()
)

/** A custom checkout field and the text the user entered in it. */
data class CustomCheckoutField(
    val name: String? = null, val label: String? = null, val type: String? = null, val required: Boolean = false,
    val options: List<String>? = null, var userInput: String? = null
)

data class MultipleOptionData(val name: String? = null)
