package app.ui.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.SaveableStateRegistry

/**
 * A [SaveableStateRegistry] that is also a [SaveableStateHolder], forwarding holder calls to [wrappedHolder]
 */
@Suppress("ComposableNaming", "complex-method")
class WrappedStateHolder private constructor(val registry: SaveableStateRegistry)
    : SaveableStateRegistry by registry,
        SaveableStateHolder {

    /**
     * The registry starts from the restored values. A value counts as saveable when the parent
     * registry accepts it, or always when there is no parent.
     */
    constructor(parentRegistry: SaveableStateRegistry?, restored: Map<String, List<Any?>>) : this(
        SaveableStateRegistry(restored) { value -> parentRegistry?.canBeSaved(value) ?: true }
    )

    /**
     * Set by ProvideSaveableStateHolder during composition. Every holder call below requires it to
     * be non-null.
     */
    internal val wrappedHolder: MutableState<SaveableStateHolder?> = mutableStateOf(null)

    /**
     * Keys whose providers have left composition. The set keeps each key once, in the order it was
     * added.
     */
    internal val previouslyComposedKeys = linkedSetOf<Any>()

    /**
     * Drops the holder's state for every disposed key first, so the registry save below does not
     * store it.
     */
    override fun performSave(): Map<String, List<Any?>> {
        wrappedHolder.value?.apply {
            previouslyComposedKeys.forEach { key -> removeState(key) }
        }
        return registry.performSave()
    }

    @Composable
    override fun SaveableStateProvider(key: Any, content: @Composable () -> Unit) {
        // Throws IllegalArgumentException if no holder has been provided yet.
        requireNotNull(wrappedHolder.value) { "null wrappedHolder" }.SaveableStateProvider(key, content)
        // While the key is composed, it is taken out of previouslyComposedKeys. On dispose it is added
        // back and is cleared at the next save.
        DisposableEffect(key) {
            previouslyComposedKeys.remove(key)
            RegisterKeyObserver(this@WrappedStateHolder, key)
        }
    }

    override fun removeState(key: Any) {
        requireNotNull(wrappedHolder.value) { "null wrappedHolder" }.removeState(key)
    }
}
