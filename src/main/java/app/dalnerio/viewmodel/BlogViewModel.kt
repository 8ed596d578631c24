package app.dalnerio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.paging.CustomSearchPagingSource
import app.dalnerio.repository.CustomSearchRepository
import java.util.HashMap

/**
 * url and params are captured at paging source creation; change them, then refresh to
 * reload.
 */
class BlogViewModel(private val repository: CustomSearchRepository) : ViewModel() {
      var url = ""
      /**
       * The same map goes to every source, so edits reach that source's later page loads.
       */
      var params = HashMap<String, Any>()

    /**
     * url and params are read when a source is created, e.g. on refresh; requests still use
     * per_page 20, not pageSize 25.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25,
        ),
        pagingSourceFactory = {
            CustomSearchPagingSource(repository, url , params)
        }
    ).flow.cachedIn(viewModelScope)
}
