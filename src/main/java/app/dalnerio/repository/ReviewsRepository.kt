/*
 * Reads reviews and ratings and submits reviews, each with the default headers, returning the
 * api's results directly rather than through safeApiCall.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.reviewRating.ReviewRatingData
import app.dalnerio.android.network.models.reviews.ReviewData
import app.dalnerio.android.network.models.submitReview.SubmitReviewData

class ReviewsRepository(private val api: ApiInterface) : BaseRepository() {

    /**
     * A null response comes back to the caller as null, unlike getReviewRating.
     */
    suspend fun getAllReviews(userId: String, body: HashMap<String, Any>): ReviewData? {
        return api.getReviews(userId, body, buildHeaders())
    }

    suspend fun getReviewRating(
        productId: String,
        ratings: HashMap<String, Int>
    ): ReviewRatingData {
        // A null rating response is never returned. The non-null assertion throws a
        // NullPointerException instead, and that exception reaches the caller.
        return api.getReviewRating(productId, ratings, buildHeaders())!!
    }

    /**
     * The request goes out with the default headers.
     */
    suspend fun submitReview(
        reviewId: String,
        body: HashMap<String, Any>
    ): SubmitReviewData {
        return api.submitReview(reviewId,body, buildHeaders())
    }
}
