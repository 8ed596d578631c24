package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

/**
 * The web view repository: custom API content through WebviewCustomApiFetch.
 */
class WebViewRepository(val apiInterface: ApiInterface) : BaseRepository() {
    /**
     * The fetch runs inside safeApiCall, so callers receive a Resource.
     */
    suspend fun getCustomApiData(url: String) = safeApiCall { WebviewCustomApiFetch(this, url).make() }
}
