package app.dalnerio.repository

/**
 * Fetches product variations from the given endpoint using headers built without a token.
 */
class ProductVariationsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getProductVariations(endpoint, headers)
    }
}
