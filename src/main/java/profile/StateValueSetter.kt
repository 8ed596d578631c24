package profile

import kotlin.jvm.internal.Lambda

/**
 * Writes each incoming String straight into the given state holder.
 */
class StateValueSetter(val state: q0.h1_2<String>) : Lambda<Any?>(1), Function1<Any?, Any?> {
    override fun invoke(string: Any?): Any? {
        this.state.setValue(string as String)
        return Unit
    }
}
