package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

/**
 * Declares no members of its own, so callers get only what BaseRepository provides along with the
 * exposed apiInterface.
 */
class CartRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getCountries(token: String) = safeApiCall { AllCountriesContinuation(this, token)() }

    suspend fun getRewardsAndPoints(token: String) = safeApiCall { RewardsAndPointsContinuation(this, token)() }
}
