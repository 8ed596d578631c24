/*
 * Pages blog posts; the filters become the base query, to which each load adds page and per_page.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.dalnerio.repository.PostListRepository
import auth.BaseRepository

/** Blog posts from [url], filtered by [filters]. */
class PostListPagingSource(
    private val repository: PostListRepository,
    private val url: String,
    filters: HashMap<String, Any>
) : ListPagingSource<PostDetailResponseItem>(filters) {
    /**
     * safeApiCall turns thrown errors into a Failure.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.fetchPosts(url, query) }
}
