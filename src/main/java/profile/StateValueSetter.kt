/*
 * A function object that casts its argument to String and writes it into the held MutableState.
 */
package profile

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

class StateValueSetter(val state: MutableState<String>) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(string: Any?): Any? {
        this.state.value = string as String
        return Unit
    }
}
