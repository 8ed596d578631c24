package profile

import androidx.compose.runtime.MutableState

/**
 * Lets a MutableState be handed over as a plain String callback.
 */
class StateUpdater(val state: MutableState<String>) : (String) -> Unit {
    override fun invoke(string: String) {
        state.value = string
    }
}
