/*
 * Builds a 25-item paged stream of orders. The pager's factory reads ordersUrl, params, authToken
 * and listener each time it creates a source. cachedIn(viewModelScope) keeps the loaded pages for
 * collectors until the view model is cleared.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.listener.OrdersView
import app.dalnerio.paging.OrdersPagingSource
import app.dalnerio.repository.MyOrdersRepository
import java.util.HashMap

class MyOrdersViewModel(private val repository: MyOrdersRepository) : ViewModel() {
    private var locale = MutableLiveData<String?>()
    /**
     * Assign this before the first page load. The paging source factory reads it, and reading an
     * unassigned lateinit throws.
     */
    lateinit var listener: OrdersView
      var ordersUrl = ""
      var params = HashMap<String, Any>()
      var authToken = ""

    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25,
        ),
        pagingSourceFactory = {
            OrdersPagingSource(repository, ordersUrl , params , authToken , listener)
        }
    ).flow.cachedIn(viewModelScope)
}
