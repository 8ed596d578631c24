package profile

import q0.h1_2

/**
 * Callback that writes each new string into the given state holder.
 */
class StringStateSetter2(val state: h1_2<String>) : (String) -> Unit {
    override fun invoke(string: String) {
        state.value = string
    }
}
