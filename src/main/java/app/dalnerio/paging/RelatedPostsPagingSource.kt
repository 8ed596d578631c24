/*
 * Pages related posts; each load adds page and, unless limit is set, per_page=20 to the given
 * params.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.dalnerio.repository.DetailsRepository
import auth.BaseRepository

/** Posts related to the one on screen, from [url]. */
class RelatedPostsPagingSource(
    private val repository: DetailsRepository,
    private val url: String,
    params: HashMap<String, Any>,
    retryCount: Int
) : ListPagingSource<PostDetailResponseItem>(params) {
    /**
     * Errors thrown by the call come back as a Failure.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.getRelatedPosts(url, query) }
}
