package app.dalnerio.repository

/**
 * Fetches product reviews; the body map is passed before the headers in this call.
 */
class ProductReviewsFetch(private val repository: ProductDetailsRepository, private val endpoint: String, private val body: HashMap<String, Any?>) :
    ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getProductReviews(endpoint, body, headers)
    }
}
