package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.filterSort.FilterResponse
import app.dalnerio.listener.ProductListener
import app.dalnerio.paging.ProductListPagingSource
import app.dalnerio.repository.ProductListRepository
import app.network.api.Resource
import okhttp3.ResponseBody

class ProductListViewModel(
    val repository: ProductListRepository
) : ViewModel() {
    var productsUrl = ""

    var filterParams = HashMap<String, Any>()

    var filterEnabled = false

    lateinit var listener: ProductListener

    var defaultData: DefaultData? = null

    var categoryId = ""

    /**
     * A new ProductListPagingSource is built on each refresh or invalidation, reading categoryId,
     * filterParams and filterEnabled at that moment, so set them before invalidating. defaultData
     * must be non-null and listener initialized before the first collection, or the factory
     * throws.
     */
    val filterFlow = Pager(
        config = PagingConfig(
            pageSize = 20,
            enablePlaceholders = false
        ),
        pagingSourceFactory = {
            ProductListPagingSource(
                repository,
                categoryId,
                filterParams = filterParams,
                defaultData!!,
                listener = listener,
                filterEnabled
            )
        },
    ).flow
        .cachedIn(viewModelScope)

    val filterListResult = MutableLiveData<Resource<List<FilterResponse>>>()
    val checkingLiveData= MutableLiveData<Resource<ResponseBody>>()
}
