/*
 * Fetches country data and reward/points data through CartRepository. Each call starts a coroutine
 * in viewModelScope and publishes the returned Resource on its own LiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.countries.CountryData
import app.dalnerio.android.network.models.rewards.RewardsData
import app.dalnerio.repository.CartRepository
import app.network.api.Resource
import kotlinx.coroutines.launch

class CartViewModel(
    private val repository: CartRepository,
): ViewModel() {

    val countries = MutableLiveData<Resource<CountryData>>()
    val rewards = MutableLiveData<Resource<RewardsData>>()

    fun getCountryAPI(token: String){
        viewModelScope.launch {
            countries.value = repository.getCountries(token)
        }
    }

    /**
     * Unlike getCountryAPI, this returns the launched Job. Repeated calls cancel nothing, so
     * whichever coroutine finishes last sets rewards.
     */
    fun getPointsAPI(token: String) = viewModelScope.launch {
        rewards.value = repository.getRewardsAndPoints(token)
    }

}
