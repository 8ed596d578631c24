/*
 * Flips the wrapped Compose boolean state each time it is invoked.
 */
package profile

import androidx.compose.runtime.MutableState

class ToggleBooleanAction(
    val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}
