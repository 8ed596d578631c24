/*
 * A function object that casts its argument to String, puts it into the held text field, then
 * passes the same string to onTextChanged.
 */
package profile

import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Lambda

class TextChangeListener(val textField: TextInputEditText, val onTextChanged: Function1<String, Unit>) : Lambda<Any?>(1),
    Function1<Any?, Any?> {
    override fun invoke(text: Any?): Any? {
        val newText: String = text as String
        this.textField.setText(newText)
        this.onTextChanged.invoke(newText)
        return Unit
    }
}
