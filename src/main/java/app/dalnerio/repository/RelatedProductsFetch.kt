package app.dalnerio.repository

/**
 * Fetches related products from the given endpoint using headers built without a token.
 */
class RelatedProductsFetch(private val repository: ProductDetailsRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getRelatedProducts(endpoint, headers)
    }
}
