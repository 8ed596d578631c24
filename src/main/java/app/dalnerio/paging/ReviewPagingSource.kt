/*
 * Pages reviews through safeApiCall; each request copies params and adds the page number.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.reviews.ReviewDataItem
import app.dalnerio.repository.ReviewsRepository
import auth.BaseRepository

/** A product's reviews from [url]; [params] carries the product_id. */
class ReviewPagingSource(
    private val repository: ReviewsRepository,
    private val url: String,
    params: HashMap<String, Any>
) : ListPagingSource<ReviewDataItem>(params) {
    /**
     * Requests 20 reviews per page unless params sets limit or per_page.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.getAllReviews(url, query) }
}
