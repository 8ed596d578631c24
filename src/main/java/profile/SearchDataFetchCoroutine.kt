package profile

import app.dalnerio.viewmodel.DiscountPagerViewModel
import kotlinx.coroutines.flow.collectLatest

/**
 * Coroutine body that loads the search results of [BlogFragment].
 */
internal class SearchDataFetchCoroutine(
    private val pager: BlogFragment,
) {
    /**
     * Collects the view model's paging flow into the search adapter
     */
    suspend fun fetch() {
        (pager.viewModel as DiscountPagerViewModel).pagingFlow.collectLatest(SearchDataCollector(pager)::emit)
    }
}
