/*
 * Passes each PagingData of post details emitted by the flow to the fragment's postListView, which
 * receives the data through submitData.
 */
package profile

import androidx.paging.PagingData
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import kotlinx.coroutines.flow.FlowCollector

class PostDataCollector(
    private val fragment: PostComposeListFragment
) : FlowCollector<PagingData<PostDetailResponseItem>> {
    override suspend fun emit(value: PagingData<PostDetailResponseItem>) {
        fragment.binding.postListView.submitData(value)
    }
}
