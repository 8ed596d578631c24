package profile

import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine body that loads the search results of [BlogFragment].
 */
internal class BlogPostsLoader(
    private val fragment: BlogFragment,
) {
    /**
     * Collects the view model's paging flow into the search adapter
     */
    suspend fun fetch() {
        // collectLatest cancels the running emit when newer PagingData arrives, which ends the old
        // submitData.
        fragment.viewModel.pagingFlow.collectLatest(BlogPostsCollector(fragment)::emit)
    }
}
