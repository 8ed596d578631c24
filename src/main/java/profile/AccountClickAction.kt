/*
 * Routes a click on the account entry. A logged-in user goes to profile editing, with the current
 * profile passed as arguments. A logged-out user goes to login only when store authorization is
 * enabled.
 */
package profile

import android.os.Bundle
import androidx.compose.runtime.MutableState
import app.dalnerio.android.network.models.userProfile.UserProfileData

class AccountClickAction(
    private val isLoggedIn: MutableState<Boolean>,
    private val userProfile: MutableState<UserProfileData?>,
    private val fragment: MyAccountFragment
) : () -> Unit {
    override fun invoke() {
        if (isLoggedIn.value) {
            val bundle = Bundle().apply {
                // Missing names become empty strings, but a missing email is stored as null.
                putString("first_name", userProfile.value?.first_name ?: "")
                putString("last_name", userProfile.value?.last_name ?: "")
                putString("email", userProfile.value?.email)
            }
            fragment.navigateTo(EditProfileComposeFragment().apply { arguments = bundle })
        } else {
            // When store_authorization is 0, a click from a logged-out user does nothing.
            if (fragment.defaultData.store_authorization != 0) {
                // The error flag is cleared before navigating to login.
                fragment.toggleStateViewModel.isError.value = false
                fragment.navigateTo(LoginFragment())
            }
        }
    }
}
