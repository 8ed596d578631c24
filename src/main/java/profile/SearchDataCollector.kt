package profile

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

/**
 * Collects the latest search paging result and submits it to the adapter.
 */
internal class SearchDataCollector(
    private val pager: CustomSearchFragment,
): FlowCollector<PagingData<Any>> {
    /**
     * Logs [value] and submits it to the adapter
     */
    override suspend fun emit(value: PagingData<Any>) {
        // Logs each page before submitting it; submitData suspends until a newer page replaces it.
        Logger2.log(CustomSearchFragment::class.java.name, value.toString())
        pager.mAdapter.submitData(value)
    }
}
