package app.dalnerio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.paging.DiscountPagingSource
import app.dalnerio.repository.CustomSearchRepository
import java.util.HashMap

/**
 * searchQuery and params are captured at paging source creation; change them, then refresh to
 * reload.
 */
class DiscountPagerViewModel(private val repository: CustomSearchRepository) : ViewModel() {
      var searchQuery = ""
      var params = HashMap<String, Any>()

    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25,
        ),
        pagingSourceFactory = {
            DiscountPagingSource(repository, searchQuery , params)
        }
    ).flow.cachedIn(viewModelScope)
}
