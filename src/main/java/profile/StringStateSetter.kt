/*
 * Lets a string callback write straight into a Compose MutableState's value.
 */
package profile

import androidx.compose.runtime.MutableState

class StringStateSetter(val stringState: MutableState<String>) : (String) -> Unit {

    override fun invoke(string: String) {
        stringState.value = string
    }
}
