/*
 * Passes each PagingData emitted by the flow to the grid adapter of the fragment's myAppsView.
 */
package profile

import androidx.paging.PagingData
import kotlinx.coroutines.flow.FlowCollector
import myapp.AmsItem

class GridItemsCollector(
    private val fragment: MyAppsFragment
) : FlowCollector<PagingData<AmsItem>> {
    override suspend fun emit(value: PagingData<AmsItem>) {
        fragment.binding.myAppsView.mainGridAdapter.submitData(value)
    }
}
