/*
 * Pages products and also pushes each page to the listener as it arrives, alongside the paging
 * result.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.listener.ProductListener
import app.dalnerio.repository.ProductListRepository

/** Products from [categoryId] (the list URL with its category query); each page goes to [listener]. */
class ProductListPagingSource(
    private val repository: ProductListRepository,
    private val categoryId: String,
    filterParams: HashMap<String, Any>,
    defaultData: DefaultData,
    private val listener: ProductListener,
    filterEnabled: Boolean
) : ListPagingSource<Value>(filterParams) {
    /**
     * The repository already returns a Resource, so this call has no safeApiCall wrapper.
     */
    override suspend fun fetch(query: HashMap<String, Any>) = repository.getNewProducts(categoryId, query)

    override fun onPage(page: Int, items: List<Value>) {
        // Runs for every page, the empty last page included, before Paging receives it; the
        // listener's loading flag is cleared each time.
        listener.addProducts(items)
        listener.onLoadingChanged(false)
    }
}
