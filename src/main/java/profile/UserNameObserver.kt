/*
 * On each change, ignoring the Boolean value, reloads the stored user profile through the shared
 * ApiData instance, creating that instance first if it is absent. It writes the profile into state
 * and derives the display name: the guest string when there is no profile, the name when both
 * first and last names are empty, and otherwise "first last".
 */
package profile

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.userProfile.UserProfileData

class UserNameObserver(private val profile: MutableState<UserProfileData?>, private val displayName: MutableState<String>, private val fragment: MyAccountFragment) :
    Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!.getUserProfileData(fragment.requireContext()).also { profile.value = it }
        if (profile.value == null) {
            displayName.value = fragment.getString(R.string.guest)
        } else {
            displayName.value =
                if (profile.value!!.first_name.isNullOrEmpty()&&profile.value!!.last_name.isNullOrEmpty())
                    profile.value?.name ?: ""
                else
                    "${profile.value?.first_name ?: ""} ${profile.value?.last_name ?: ""}"
        }
    }
}
