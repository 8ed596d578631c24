/*
 * Logs out through the api inside safeApiCall, using headers built here: the admin token as a
 * bearer token, a fixed key, a JSON content type and an Android device-type marker.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import config.AppConstants

class MyAppsRepository(val api: ApiInterface) : BaseRepository() {

    suspend fun logout() = safeApiCall {
        api.logout(buildAppsHeaders())
    }

    // Logout builds its own header set instead of the base repository's
    fun buildAppsHeaders(): HashMap<String, String> {
        return HashMap<String, String>().apply {
            put("Authorization", "Bearer" + " " + AppConstants.adminToken)
            put("key", "YOUR_API_KEY")
            put("Content-Type", "application/json")
            put("X-App-Device-Type", "Android")
        }
    }
}
