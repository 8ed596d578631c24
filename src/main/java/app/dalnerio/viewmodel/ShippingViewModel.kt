/*
 * Loads shipping methods and updates the user's shipping address, each on a coroutine in
 * viewModelScope, so the work is cancelled when the view model is cleared, and results arrive
 * wrapped in Resource.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.shipping.ShippingMethodModel
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import app.dalnerio.android.network.models.userProfile.Shipping
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.network.api.Resource
import app.dalnerio.repository.ShippingRepository
import auth.BaseRepository.Companion.safeApiCall
import kotlinx.coroutines.launch

class ShippingViewModel(
     val repository: ShippingRepository
) : ViewModel() {

    val userProfileLiveData = MutableLiveData<Resource<UserProfileData>>()
    val shippingMethodsLiveData = MutableLiveData<Resource<List<ShippingMethodResponse>>>()


    fun loadShippingMethods(authToken: String?, dataMap: ShippingMethodModel?) {
        // Each call launches a separate coroutine, so when calls overlap the last one to finish
        // sets shippingMethodsLiveData, and null arguments pass through unchanged.
        viewModelScope.launch {
            shippingMethodsLiveData.value = safeApiCall {
                repository.getShippingMethods(authToken, dataMap)
            }
        }
    }

    /** Saves [shippingAddress] as the user's shipping address at the profile endpoint [url]. */
    fun updateMyShipping(url: String, accessToken: String, shippingAddress: Shipping) = viewModelScope.launch {
        // url fills the coroutine's token slot and accessToken fills its claims slot, the address
        // travels in the map under the key shipping, and the result lands in userProfileLiveData.
        ShippingDetailsUpdateCoroutine(this@ShippingViewModel, url, accessToken, hashMapOf<String, Any>("shipping" to shippingAddress))()
    }

}
