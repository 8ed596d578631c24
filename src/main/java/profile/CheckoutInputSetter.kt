package profile

import app.dalnerio.android.network.models.checkoutFields.CustomCheckoutField
import kotlin.jvm.internal.Lambda

class CheckoutInputSetter(val field: CustomCheckoutField) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    /**
     * The cast fails on null or non-String input, leaving userInput unchanged.
     */
    override fun invoke(data: Any?): Any? {
        // Overwrites the field's stored input on every call; no trimming or validation is applied.
        this.field.userInput = data as String
        return Unit
    }
}
