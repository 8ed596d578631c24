package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class ReviewsRepository(private val api: ApiInterface) : BaseRepository() {

    suspend fun getAllReviews(userId: String, body: HashMap<String, Any>): ApiResultModel {
        // Neither this call nor getReviewRating takes a token, so both send only the base default
        // headers.
        return api.getAllReviews(userId, body, buildHeaders())
    }

    suspend fun getReviewRating(
        productId: String,
        ratings: HashMap<String, Int>
    ): ApiResultModel {
        return api.getReviewRating(productId, ratings, buildHeaders())
    }

    /**
     * authToken is accepted but never used, and the request goes out with the default headers.
     */
    suspend fun submitReview(
        authToken:String,
        reviewId: String,
        body: HashMap<String, Any>
    ): ApiResultModel {
        return api.submitReview(reviewId,body, buildHeaders())
    }
}
