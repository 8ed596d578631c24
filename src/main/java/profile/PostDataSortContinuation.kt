package profile

import androidx.paging.PagingData
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import kotlinx.coroutines.flow.FlowCollector

object PostDataSortContinuation {
    suspend fun getPostDataSort(fragment: PostComposeListFragment) {
        // Suspends until the flow completes, pushing each page of data to the list view.
        fragment.viewModel.pagedFields.collect(PostDataSortCollector(fragment))
    }

    class PostDataSortCollector(private val fragment: PostComposeListFragment) : FlowCollector<Any?> {
        override suspend fun emit(onPaginationLoading: Any?) {
            // Each emitted value must be PagingData; anything else throws a cast exception.
            fragment.binding.postListView.submitData(onPaginationLoading as PagingData<PostDetailResponseItem>)
        }
    }
}
