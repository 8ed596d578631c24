/*
 * Keeps one LiveData result per login step. performLogin, fetchUserProfile and the registerUser
 * and verifyUser extensions each launch a coroutine in viewModelScope, await a repository call and
 * assign the returned Resource on the main thread. Screens observe the matching field. The calls
 * do not depend on each other.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.authCookies.AuthCookiesData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.login.VerifyUserData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.repository.LoginRepository
import app.dalnerio.repository.LoginUserProfileFetch
import app.network.api.Resource
import auth.BaseRepository.Companion.safeApiCall
import kotlinx.coroutines.launch

class LoginViewModel(
    val repository: LoginRepository
) : ViewModel() {
    val verifyUserResult      = MutableLiveData<Resource<VerifyUserData>>()
    val cookiesResult     = MutableLiveData<Resource<AuthCookiesData>>()

    val loginResult       = MutableLiveData<Resource<LoginData>>()

    val registerResult    = MutableLiveData<Resource<LoginData>>()

    val profileResult     = MutableLiveData<Resource<UserProfileData>>()

    /**
     * Each call starts a new coroutine, so overlapping calls write loginResult in the order they
     * finish, and the last one to finish wins.
     */
    fun performLogin(token: String, params: HashMap<String, String>) {
        viewModelScope.launch {
            loginResult.value = repository.userLogin(token, params)
        }
    }

    /**
     * Unlike performLogin, this returns the launched Job so a caller can cancel or join it, and it
     * runs a LoginUserProfileFetch inside safeApiCall.
     */
    fun fetchUserProfile(api: String, token: String) = viewModelScope.launch {
        profileResult.value = safeApiCall { LoginUserProfileFetch(repository, api, token).make() }
    }
}
