/*
 * Offers page data two ways. One is a LiveData of Resource-wrapped PagesData. The other is a
 * 25-item paged flow whose source is built from the repository, url, params and listener. The flow
 * is cached in viewModelScope, so collectors share loaded pages until the view model is cleared.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.network.models.pagesData.PagesData
import app.dalnerio.listener.PagesListener
import app.dalnerio.paging.PagesPagingSource
import app.dalnerio.repository.PageListRepository
import app.network.api.Resource
import java.util.HashMap

class PagesViewModel(
    private val repository: PageListRepository
) : ViewModel() {
    val pages = MutableLiveData<Resource<PagesData>>()
    var url = ""
    var params = HashMap<String, Any>()
    /**
     * Assign this before pagingFlow loads its first page. The source factory reads it, and an
     * unassigned lateinit throws there.
     */
    lateinit var listener: PagesListener

    /**
     * url and params are read per paging source, so new values take effect only after
     * invalidation.
     */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 25,
        ),
        pagingSourceFactory = {
            PagesPagingSource(repository,  url , params , listener)
        }
    ).flow.cachedIn(viewModelScope)
}
