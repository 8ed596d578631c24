/*
 * Wraps two API calls, each using buildHeaders: checkout fields are fetched without a token
 * argument, while profile updates pass the caller's token.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class AddressRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getCheckoutFields(url: String) = apiInterface.getCheckoutFields(url, buildHeaders())

    suspend fun updateProfile(url: String, token: String, body: HashMap<String, Any>) =
        apiInterface.updateUserProfile(url, buildHeaders(token), body)
}
