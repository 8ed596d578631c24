/*
 * Reads the State's current factory on every call, so a replaced factory takes effect at once.
 */
package app.ui.saveable

import androidx.compose.runtime.State

internal class DelegatingItemFactory(private val factory: State<() -> LazyItemProvider>) : () -> LazyItemProvider {
    override fun invoke(): LazyItemProvider = factory.value()
}
