/*
 * Requests product reviews with a caller-supplied body and headers built without a token argument.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.reviews.ReviewData

class ProductReviewsFetch(private val repository: ProductDetailsRepository, private val endpoint: String, private val body: HashMap<String, Any>) :
    ResponseCall {
    override suspend fun make(): ReviewData {
        val headers = repository.buildHeaders()
        // The !! turns a null API result into a NullPointerException instead of returning null.
        return repository.apiInterface.getReviews(endpoint, body, headers)!!
    }
}
