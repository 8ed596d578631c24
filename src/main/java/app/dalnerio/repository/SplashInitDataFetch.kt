/*
 * Fetches init data for the splash flow; the return type is nullable, so a null from the API
 * reaches the caller unchanged.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.initData.InitData

class SplashInitDataFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): InitData? {
        val headers = repository.buildHeaders()
        return repository.api.getInitData(endpoint, headers)
    }
}
