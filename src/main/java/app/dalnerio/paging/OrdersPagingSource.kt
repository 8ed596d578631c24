/*
 * Pages the user's orders through safeApiCall and reports after the first page whether the list is
 * empty.
 */
package app.dalnerio.paging

import app.dalnerio.android.network.models.order.CreateOrderResponse
import app.dalnerio.listener.OrdersView
import app.dalnerio.repository.MyOrdersRepository
import auth.BaseRepository

/** The signed-in user's orders from [url], with the "<type> <token>" header [authToken]. */
class OrdersPagingSource(
    private val repository: MyOrdersRepository,
    private val url: String,
    params: HashMap<String, Any>,
    private val authToken: String,
    private val listener: OrdersView
) : ListPagingSource<CreateOrderResponse>(params) {
    /**
     * The token goes to the repository with every page request.
     */
    override suspend fun fetch(query: HashMap<String, Any>) =
        BaseRepository.safeApiCall { repository.getOrders(url, authToken, query) }

    override fun onPage(page: Int, items: List<CreateOrderResponse>) {
        // Only page 1 decides: 0 orders shows the empty state and any orders hide it, while later
        // empty pages change nothing.
        if (page == 1) listener.showNoOrders(items.isEmpty())
    }
}
