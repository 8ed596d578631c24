/*
 * Wraps the standard saveable state holder in a registry that is itself saved through the parent
 * registry, and hands that wrapper to content.
 */
package app.ui.saveable

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.saveable.LocalSaveableStateRegistry
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder

/**
 * Provides a [WrappedStateHolder] as the [LocalSaveableStateRegistry] to [content]
 */
@Composable
fun ProvideSaveableStateHolder(content: @Composable (SaveableStateHolder) -> Unit) {
    val parentRegistry = LocalSaveableStateRegistry.current
    // Keyed on parentRegistry, so a new parent builds a new wrapper; on restore, the saved map
    // seeds its registry.
    val wrappedHolder = rememberSaveable(parentRegistry, saver = Saver(save = WrappedStateSaver.SAVER,
            restore = { WrappedStateHolder(parentRegistry, it) })) {
        WrappedStateHolder(parentRegistry, emptyMap())
    }

    CompositionLocalProvider(LocalSaveableStateRegistry provides wrappedHolder) {
        // Created inside the provider, so this holder saves into wrappedHolder's registry.
        val providedHolder = rememberSaveableStateHolder()

        // Assigned on each recomposition before content runs, because the wrapper's
        // SaveableStateProvider and removeState fail on a null holder.
        wrappedHolder.wrappedHolder.value = providedHolder
        content(wrappedHolder)
    }
}
