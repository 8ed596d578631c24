/*
 * Fetches the user profile in the login flow with the constructor's token; it matches
 * AddressUserProfileFetch except for its repository type.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.userProfile.UserProfileData

class LoginUserProfileFetch(private val repository: LoginRepository, private val endpoint: String, private val authToken: String) :
    ResponseCall {
    override suspend fun make(): UserProfileData {
        val headers = repository.buildHeaders(authToken)
        return repository.apiInterface.getUserProfile(endpoint, headers)
    }
}
