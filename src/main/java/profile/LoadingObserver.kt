/*
 * Dismisses the login fragment's loader whenever true arrives; false is ignored.
 */
package profile

import androidx.lifecycle.Observer

class LoadingObserver(private val owner: LoginFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) owner.loader?.dismiss()
    }
}
