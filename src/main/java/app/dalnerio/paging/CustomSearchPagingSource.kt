/*
 * Loads custom search results page by page, wrapping each repository call in safeApiCall.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.dalnerio.repository.CustomSearchRepository
import auth.BaseRepository

/** Custom search results from [url]. */
class CustomSearchPagingSource(
    private val repository: CustomSearchRepository,
    private val url: String,
    params: HashMap<String, Any>
) : ListPagingSource<PostDetailResponseItem>(params) {
    /**
     * The query already carries page and, unless limit is set, per_page.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.fetchCustomSearchData(url, query) }
}
