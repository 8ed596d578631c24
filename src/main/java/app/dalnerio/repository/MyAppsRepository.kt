package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import config.AppConstants

class MyAppsRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun logout(): ApiResultModel {
        return api.logout(buildHeaders())
    }

    // Logout builds its own header set instead of the base repository's
    private fun buildHeaders(): HashMap<String, Any> {
        // A fresh map is built on each call, so edits by the API layer never carry over to a later
        // logout.
        return HashMap<String, Any>().apply {
            // The token is read from AppConstants at call time rather than passed in, so logout
            // uses whatever value is current then.
            put("Authorization", "Bearer" + " " + AppConstants.token)
            put("key", "YOUR_API_KEY")
            put("Content-Type", "application/json")
            put("X-App-Device-Type", "Android")
        }
    }
}
