package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

/**
 * Repository of the cart screens: the country list for the address forms and the customer's rewards
 * and points, along with the exposed apiInterface.
 */
class CartRepository(val apiInterface: ApiInterface) : BaseRepository() {
    /**
     * Both calls run their Continuation inside safeApiCall, so callers receive a Resource.
     */
    suspend fun getCountries(token: String) = safeApiCall { AllCountriesContinuation(this, token)() }

    suspend fun getRewardsAndPoints(token: String) = safeApiCall { RewardsAndPointsContinuation(this, token)() }
}
