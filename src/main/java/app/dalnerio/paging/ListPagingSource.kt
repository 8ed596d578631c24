package app.dalnerio.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.network.api.Resource
import java.io.IOException

/**
 * Pages through one list call: sends `page` (and `per_page` unless the query already has `limit` or
 * `per_page`); a short or empty page is the last one, a Failure is a load error.
 */
abstract class ListPagingSource<T : Any>(private val query: HashMap<String, Any>) : PagingSource<Int, T>() {

    /**
     * Gets the copied query with page and size already set; a Success holding null counts as an
     * empty last page.
     */
    abstract suspend fun fetch(query: HashMap<String, Any>): Resource<List<T>?>

    /**
     * Hook run after each successful page, before the page is returned; never called on a Failure.
     */
    open fun onPage(page: Int, items: List<T>) {}

    /**
     * No refresh key, so a refresh always restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        val page = params.key ?: 1
        // Works on a copy, so the shared query map never gains page or per_page. E.g. {limit=10}
        // is sent as {limit=10, page=2}.
        val request = HashMap(query).apply { if (!containsKey("limit")) putIfAbsent("per_page", PER_PAGE); put("page", page) }
        // limit wins over per_page; a value that isn't a whole number falls back to PER_PAGE.
        val size = (request["limit"] ?: request["per_page"]).toString().toIntOrNull() ?: PER_PAGE
        return when (val result = fetch(request)) {
            is Resource.Success -> {
                val items = result.value.orEmpty()
                onPage(page, items)
                // A page shorter than the requested size ends paging: per_page 20 with 12 items
                // gives no next key.
                LoadResult.Page(items, if (page > 1) page - 1 else null, if (items.size < size) null else page + 1)
            }
            is Resource.Failure -> LoadResult.Error(IOException(result.errorBody?.message ?: "HTTP ${result.errorCode}"))
        }
    }

    companion object {
        /**
         * Sent as per_page when the query sets neither limit nor per_page; the Pager's pageSize
         * plays no part in the request.
         */
        const val PER_PAGE = 20
    }
}
