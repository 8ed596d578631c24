/*
 * On dispose, records the key in previouslyComposedKeys so that the next
 * WrappedStateHolder.performSave removes that key's state.
 */
package app.ui.saveable

import androidx.compose.runtime.DisposableEffectResult

internal class RegisterKeyObserver(val owner: WrappedStateHolder, val key: Any) : DisposableEffectResult {
    override fun dispose() {
        owner.previouslyComposedKeys.add(key)
    }
}
