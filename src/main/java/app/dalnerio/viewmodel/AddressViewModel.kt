package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.checkoutFields.CheckoutFieldData
import app.dalnerio.android.network.models.countries.State
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.repository.AddressRepository
import app.network.api.Resource
import auth.BaseRepository.Companion.safeApiCall
import kotlinx.coroutines.launch

/**
 * The address screens: the user's profile (fetched or updated), the store's checkout fields, and
 * the chosen country with its states for the state dropdown.
 */
class AddressViewModel(val repository: AddressRepository) : ViewModel() {
    /**
     * Nullable; updateProfile writes its Resource here, whether Success or Failure.
     */
    val userProfile = MutableLiveData<Resource<UserProfileData>?>()
    val checkoutFields = MutableLiveData<Resource<CheckoutFieldData>>()
    /**
     * ("", null) until a country is chosen; first is the country, second its states.
     */
    var statesData: Pair<String, List<State>?> = Pair("", null)

    /**
     * The job gets this view model and runs in viewModelScope, so it stops when the view model is
     * cleared.
     */
    fun getUserProfile(url: String, token: String) =
        viewModelScope.launch { AddressUserProfileJob(this@AddressViewModel, url, token).execute() }

    /**
     * The update result replaces userProfile, so observers of the fetched profile see the update
     * or its Failure.
     */
    fun updateProfile(url: String, token: String, body: HashMap<String, Any>) = viewModelScope.launch {
        userProfile.value = safeApiCall { repository.updateProfile(url, token, body) }
    }
}
