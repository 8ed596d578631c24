/*
 * Loads related products as a list of dashboard values, with headers built without a token
 * argument and no null assertion, unlike the sibling fetches.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.asyncDashboard.Value

class RelatedProductsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): ArrayList<Value> {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getValuesList(endpoint, headers)
    }
}
