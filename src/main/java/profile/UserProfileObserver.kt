package profile

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.userProfile.UserProfileData

/**
 * Fills the name and login states from the saved user profile.
 */
class UserProfileObserver(val profileState: MutableState<UserProfileData?>,
                           val fragment: MyAccountFragment, val nameState: MutableState<String>,
                           val isLoggedIn: MutableState<Boolean>) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        profileState.value = ApiData.getInstance().getUserProfileData(fragment.requireContext())
        // With no saved profile, the name shows the guest label and isLoggedIn is false; with a
        // profile, isLoggedIn is true.
        if (profileState.value == null) {
            nameState.value = fragment.getString(R.string.guest)
            isLoggedIn.value = false
        } else {
            // Falls back to name only when both first and last name are null or empty; otherwise
            // joins them with a space, so one missing part leaves a stray space.
            nameState.value = if (profileState.value?.first_name.isNullOrEmpty() && profileState.value?.last_name.isNullOrEmpty()) profileState.value?.name ?: "" else "${profileState.value?.first_name ?: ""} ${profileState.value?.last_name ?: ""}"
            isLoggedIn.value = true
        }
    }

}
