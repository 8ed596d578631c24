/*
 * Loads rewards and points data with headers built without a token argument; through !!, a null
 * API result becomes a NullPointerException.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.rewards.RewardsData

class RewardsAndPointsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): RewardsData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getRewards(endpoint, headers)!!
    }
}
