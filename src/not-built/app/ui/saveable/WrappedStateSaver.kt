/*
 * Saves a WrappedStateHolder through performSave, which first drops the state of keys no longer
 * composed.
 */
package app.ui.saveable

import androidx.compose.runtime.saveable.SaverScope

internal object WrappedStateSaver {
    @Suppress("ComposableNaming")
    val SAVER: SaverScope.(WrappedStateHolder) -> Map<String, List<Any?>>? = { holder ->
        holder.performSave().let {
            // An empty map becomes null, so nothing is stored for a holder without state.
            if (it.isEmpty()) null else it
        }
    }
}
