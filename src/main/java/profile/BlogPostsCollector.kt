package profile

import androidx.paging.PagingData
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger

/**
 * Collects the latest search paging result and submits it to the adapter.
 */
internal class BlogPostsCollector(
    private val fragment: BlogFragment,
): FlowCollector<PagingData<PostDetailResponseItem>> {
    /**
     * Logs [value] and submits it to the adapter
     */
    override suspend fun emit(value: PagingData<PostDetailResponseItem>) {
        // Logs each page before submitting it; submitData suspends until a newer page replaces it.
        Logger.log(BlogFragment::class.java.name, value.toString())
        // mAdapter is read through the binding on every page, so this must only run while the
        // fragment's view exists.
        fragment.mAdapter.submitData(value)
    }
}
