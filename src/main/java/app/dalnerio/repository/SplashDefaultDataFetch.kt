/*
 * Fetches default data for the splash flow through the api client, with headers built without a
 * token argument, and returns the parsed result.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.defaultData.DefaultData

class SplashDefaultDataFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): DefaultData {
        val headers = repository.buildHeaders()
        return repository.api.getDefaultData(endpoint, headers)
    }
}
