/*
 * Adapts a string callback to TextWatcher: only afterTextChanged reports, passing the whole
 * current text, and a null Editable is ignored.
 */
package profile

import android.text.Editable
import android.text.TextWatcher

class TextChangeWatcher(val onTextChangedListener: (String) -> Unit) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        s?.toString()?.let { onTextChangedListener.invoke(it)
        }
    }
}
