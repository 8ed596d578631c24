package auth

import android.util.Base64
import app.dalnerio.android.network.response.ErrorBody
import app.network.api.Resource
import com.google.gson.Gson
import config.AppConstants
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.io.IOException

abstract class BaseRepository {

    /** The store's client credentials on every call, and the user's "<type> <token>" when given. */
    fun buildHeaders(authToken: String? = null): Map<String, String> = HashMap<String, String>().apply {
        // A null or empty authToken sends no Authorization header.
        put("Content-Type", "application/json")
        put("X-App-Device-Type", "Android")
        put("client_id", AppConstants.clientId)
        put("client_secret", AppConstants.clientSecret)
        if (!authToken.isNullOrEmpty()) put("Authorization", authToken)
    }

    companion object {
        fun buildAuthHeaders(email: String, password: String): Map<String, String> =
            HashMap<String, String>().apply {
                put("Content-Type", "application/json")
                put("client_id", AppConstants.clientId)
                put("client_secret", AppConstants.clientSecret)
                // NO_WRAP keeps the Base64 on one line, as a line break would end the header.
                put("Authorization", "Basic " + Base64.encodeToString("$email:$password".toByteArray(), Base64.NO_WRAP))
            }

        /**
         * Runs the call off the main thread. An HTTP error answer becomes a Failure with its code and
         * parsed body; no answer at all (no server, timeout) a network Failure; an unreadable body a
         * Failure with neither.
         */
        suspend fun <T> safeApiCall(apiCall: suspend () -> T): Resource<T> = withContext(Dispatchers.IO) {
            try {
                Resource.Success(apiCall.invoke())
            } catch (throwable: Throwable) {
                when (throwable) {
                    is HttpException -> Resource.Failure(false, throwable.code(), throwable.response()?.errorBody()?.string()
                        ?.let { runCatching { Gson().fromJson(it, ErrorBody::class.java) }.getOrNull() })
                    is IOException -> Resource.Failure(throwable !is com.google.gson.stream.MalformedJsonException, null, null)
                    else -> Resource.Failure(false, null, null)
                }
            }
        }
    }
}
