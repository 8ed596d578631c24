/*
 * Pages the site's pages, wrapping each repository call in safeApiCall so that a failed call ends
 * as a load error.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.pagesData.PagesDataItem
import app.dalnerio.listener.PagesListener
import app.dalnerio.repository.PageListRepository
import auth.BaseRepository

/** The site's pages from [url]. */
class PagesPagingSource(
    private val repository: PageListRepository,
    private val url: String,
    params: HashMap<String, Any>,
    listener: PagesListener
) : ListPagingSource<PagesDataItem>(params) {
    /**
     * A page shorter than the request size is the last one.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.getPaginatedPages(url, query) }
}
