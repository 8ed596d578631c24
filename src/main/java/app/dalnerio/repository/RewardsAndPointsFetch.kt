package app.dalnerio.repository

/**
 * Fetches rewards and points from the given endpoint using headers built without a token.
 */
class RewardsAndPointsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getRewardsAndPoints(endpoint, headers)
    }
}
