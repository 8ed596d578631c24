/*
 * Sets the EditText's text, then forwards the same string to the callback.
 */
package profile

import android.widget.EditText

class EditTextBinder(val editText: EditText, val onTextChanged: (String) -> Unit) : (String) -> Unit {

    override fun invoke(text: String) {
        editText.setText(text)
        onTextChanged.invoke(text)
    }
}
