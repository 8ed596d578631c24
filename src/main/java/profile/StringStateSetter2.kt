package profile

import androidx.compose.runtime.MutableState

/**
 * Callback that writes each new string into the given state holder.
 */
class StringStateSetter2(val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(string: String) {
        state.value = string
    }
}
