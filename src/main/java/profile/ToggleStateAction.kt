package profile

import androidx.compose.runtime.MutableState

class ToggleStateAction(val toggleState: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        // Each call flips the current value, so two calls bring it back to where it was.
        toggleState.value = !toggleState.value
    }
}
