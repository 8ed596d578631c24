/*
 * Runs profile operations (load, password change, edit, account deletion, country list) through
 * ProfileRepository. Each runs in its own viewModelScope coroutine that writes the returned
 * Resource to a dedicated nullable LiveData. These coroutines run on the main dispatcher, so plain
 * value assignment is valid and observers are notified on the main thread. Calls are independent:
 * nothing orders them or cancels an earlier request.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.changePassword.ChangePasswordData
import app.dalnerio.android.network.models.countries.CountryData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.repository.ProfileRepository
import app.network.api.Resource
import kotlinx.coroutines.launch

class ProfileViewModel(private val repository: ProfileRepository): ViewModel() {

    val profileLiveData = MutableLiveData<Resource<UserProfileData>?>()
    val passwordLiveData = MutableLiveData<Resource<ChangePasswordData>?>()
    val editLiveData = MutableLiveData<Resource<UserProfileData>?>()
    val countriesLiveData = MutableLiveData<Resource<CountryData>?>()
    val deleteAccountResponse = MutableLiveData<Resource<UserProfileData>?>()

    fun launchProfileData(userId: String, token: String){
        viewModelScope.launch{
            // Active observers receive the profile during this assignment because setValue
            // dispatches synchronously; an observer attached later sees only the null that
            // follows.
            profileLiveData.value = repository.getUserProfile(userId, token)
            // the result is cleared right after it has been posted
            profileLiveData.value = null
        }
    }
    fun changePassword(userId: String, token: String, body: HashMap<String, String>) {
        viewModelScope.launch {
            passwordLiveData.value = repository.changePassword(userId, token, body)
        }
    }
    /**
     * Unlike its neighbours, this returns the Job, so the caller can await or cancel the edit.
     */
    fun updateProfile(userId: String, token: String, body: HashMap<String, Any>) = viewModelScope.launch{
        editLiveData.value = repository.editProfile(userId, token, body)
    }
    fun deleteUser(userId: String, token: String, password: String) {
        viewModelScope.launch {
            // The repository gets userId, password, token, an order that differs from this
            // method's own parameters.
            deleteAccountResponse.value = repository.deleteAccount(userId, password, token)
        }
    }
    fun launchCountriesData(token: String){
        viewModelScope.launch {
            countriesLiveData.value = repository.getCountries(token)
        }
    }
}
