/*
 * Pages related products and also hands each page to the listener, ending its loading state.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.listener.ProductListener
import app.dalnerio.repository.ProductDetailsRepository
import auth.BaseRepository

/** Related products of the product on screen, from [url]; each page goes to [listener]. */
class RelatedProductsPagingSource(
    private val repository: ProductDetailsRepository,
    private val url: String?,
    params: HashMap<String, Any>,
    defaultData: DefaultData,
    private val listener: ProductListener
) : ListPagingSource<Value>(params) {
    /**
     * url must be non-null once loading starts, since !! throws otherwise.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.getProducts(url!!, query) }

    override fun onPage(page: Int, items: List<Value>) {
        // An empty page still reaches the listener and clears its loading flag.
        listener.addProducts(items)
        listener.onLoadingChanged(false)
    }
}
