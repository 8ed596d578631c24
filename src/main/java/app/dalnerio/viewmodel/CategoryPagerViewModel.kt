package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.listener.OrdersView
import app.dalnerio.paging.CategoryPagingSource
import app.dalnerio.repository.MyOrdersRepository
import java.util.HashMap

class CategoryPagerViewModel(private val repository: MyOrdersRepository) : ViewModel() {
    private var locale = MutableLiveData<String?>()
    lateinit var listener: OrdersView
      /**
       * Read only when the paging source is created, so changes apply after the next invalidate or
       * refresh, not to loaded pages.
       */
      var searchQuery = ""
      var params = HashMap<String, Any>()
      var sortKey = ""

    /**
     * Must be initialised before the first collector arrives, because the factory reads listener
     * and throws if it is unset.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25,
        ),
        pagingSourceFactory = {
            CategoryPagingSource(repository, searchQuery , params , sortKey , listener)
        }
    ).flow.cachedIn(viewModelScope)
}
