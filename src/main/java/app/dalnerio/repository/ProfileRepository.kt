/*
 * Wraps each profile call in safeApiCall. Reading and editing the profile send headers built from
 * the caller's token. The country list uses the default headers and passes the token as the url.
 * Password change and account deletion go through continuation objects that receive this
 * repository.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class ProfileRepository(val api : ApiInterface) : BaseRepository() {
    suspend fun getUserProfile(userId: String, authToken: String) = safeApiCall {
        api.getUserProfile(userId, headers = buildHeaders(authToken =  authToken))
    }

    suspend fun editProfile(userId: String, authToken: String, body: HashMap<String, Any>) = safeApiCall {
        api.updateUserProfile(url = userId, headers = buildHeaders(authToken =  authToken), body = body)
    }

    suspend fun getCountries(authToken: String) = safeApiCall {
        api.getCountries(url = authToken,buildHeaders())
    }

    /**
     * The body map holds only string values, unlike editProfile's map of any values.
     */
    suspend fun changePassword(userId: String, token: String, body: HashMap<String, String>) =
        safeApiCall { ChangePasswordContinuation(this, userId, token, body)() }

    /** Deleting asks for the account's login ([email]) and password again, sent as basic auth. */
    suspend fun deleteAccount(userId: String, password: String, email: String) =
        safeApiCall { DeleteUserContinuation(this, userId, email, password)() }
}
