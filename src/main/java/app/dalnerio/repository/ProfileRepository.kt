package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class ProfileRepository(private val apiInterface : ApiInterface) : BaseRepository() {
    suspend fun getUserProfile(userId: String, authToken: String): ApiResultModel{
        // The user's token goes into the headers here, whereas getAllCountries passes it
        // separately and uses default headers.
        return apiInterface.getUserProfile(userId, headers = buildHeaders(authToken =  authToken))
    }

    suspend fun editUserProfile(userId: String, authToken: String, body: HashMap<String, Any>): ApiResultModel{
        return apiInterface.editUserProfile(userId = userId, headers = buildHeaders(authToken =  authToken), params = body)
    }

    suspend fun getAllCountries(authToken: String): ApiResultModel {
        // The token is sent as its own argument, and buildHeaders gets no token.
        return apiInterface.getAllCountries(token = authToken,buildHeaders())
    }
}
