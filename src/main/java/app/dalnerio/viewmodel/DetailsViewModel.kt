/*
 * Holds the details screen state: LiveData holders that the detail coroutines fill with wrapped
 * responses, and a paged related-posts stream whose source reads the mutable request fields below.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.network.models.pageDetailResponse.PageDetailResponse
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponse
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import app.network.api.Resource
import app.dalnerio.paging.RelatedPostsPagingSource
import app.dalnerio.repository.DetailsRepository
import java.util.HashMap

class DetailsViewModel(
     val repository: DetailsRepository
) : ViewModel() {
    /**
     * The paging source factory reads retryCount, lastRequestId and params only when it builds a
     * new source, so changing them takes effect on the next refresh, not on pages already loaded.
     */
    var retryCount: Int = 0
    var lastRequestId = ""
    var params: HashMap<String, Any> = hashMapOf()
    val pageDetailsLiveData = MutableLiveData<Resource<PageDetailResponse>>()
    val postDetailsLiveData = MutableLiveData<Resource<PostDetailResponse>>()
    val postDetailLiveData = MutableLiveData<Resource<PostDetailResponseItem>>()
    /**
     * Loads pages of 20, and cachedIn shares one stream among collectors for the view model's
     * lifetime.
     */
    val detailsFlow = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { RelatedPostsPagingSource(repository, lastRequestId, params,retryCount) },
    ).flow
        .cachedIn(viewModelScope)

}
