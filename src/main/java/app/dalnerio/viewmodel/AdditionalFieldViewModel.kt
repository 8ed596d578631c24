package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.authCookies.AuthCookiesData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.network.api.Resource
import app.dalnerio.repository.AdditionalFieldRepository

/**
 * Holds the results of the additional-field flow; each live data is written by the jobs in this
 * package.
 */
class AdditionalFieldViewModel(
    val repository: AdditionalFieldRepository
) : ViewModel() {

    //live data for login response
    val login = MutableLiveData<Resource<LoginData>>()

    //live data for user profile response
    val userProfile = MutableLiveData<Resource<UserProfileData>>()

    //live data for auth cookies response
    val authCookies = MutableLiveData<Resource<AuthCookiesData>>()

    //second live data for user profile response
    val userProfileUpdate = MutableLiveData<Resource<UserProfileData>>()
}
