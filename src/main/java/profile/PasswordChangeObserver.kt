/*
 * Handles the change-password result for ChangePasswordViewsFragment by reaching into its binding
 * and its title-bar back handling.
 */
package profile

import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.models.changePassword.ChangePasswordData
import app.network.api.Resource
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import es.dmoral.toasty.Toasty

/** The change-password answer: success toasts and leaves the screen, an error shows the server's message. */
class PasswordChangeObserver(private val fragment: ChangePasswordViewsFragment) : Observer<Resource<ChangePasswordData>?> {
    override fun onChanged(value: Resource<ChangePasswordData>?) {
        // A null value, such as a cleared result, is ignored and the spinner is left as it is.
        value ?: return
        fragment.binding.progressBar.visibility = View.GONE
        when (value) {
            is Resource.Success -> {
                Toasty.success(fragment.requireContext(), fragment.getString(R.string.password_change_success_message), Toast.LENGTH_SHORT).show()
                // Leaves through the same path as a press on the BACK title-bar button.
                fragment.handleLeftButtonClick(AMSTitleBar.LeftButton.BACK, fragment)
            }
            is Resource.Failure -> Toasty.error(fragment.requireContext(), value.errorBody?.message ?: fragment.getString(R.string.some_error_occured)).show()
        }
    }
}
