/*
 * Wraps a callback as a function object that runs it on invoke.
 */
package profile

class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() = callback.invoke()
}
