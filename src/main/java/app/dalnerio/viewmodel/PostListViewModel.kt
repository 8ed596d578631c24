package app.dalnerio.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.paging.PostListPagingSource
import app.dalnerio.repository.PostListRepository
import java.util.HashMap

/**
 * Paged blog posts; url and filters are read each time a new source is created.
 */
class PostListViewModel(
     val repository: PostListRepository) : ViewModel(){
    var url: String = ""
    /**
     * Each source keeps this map, so edits reach its later loads; a replaced map applies only
     * after refresh.
     */
    var filters: HashMap<String, Any> = hashMapOf()

    init {
        // This stream is cached in the view model scope but its flow is not kept
        Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = { PostListPagingSource(repository, url, filters) },
        ).flow
            .cachedIn(viewModelScope)
    }

    /**
     * pagedPosts is built after init, so both pagers exist; only this flow is kept and exposed.
     */
    val pagedPosts = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { PostListPagingSource(repository, url, filters) },
    ).flow
        .cachedIn(viewModelScope)

}
