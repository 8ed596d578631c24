package profile

import androidx.paging.PagingData
import databinding.PostComposeListBinding
import kotlinx.coroutines.flow.FlowCollector

/**
 * Pushes each paged batch of post data into the fragment's post list view.
 */
class PostDataCollector(
    private val fragment: PostComposeListFragment
) : FlowCollector<PagingData<Any>> {
    override suspend fun emit(value: PagingData<Any>) {
        (fragment.binding as PostComposeListBinding).postListView.submitPostData(value)
    }
}
