package profile

import app.dalnerio.viewmodel.FormViewModel
import databinding.FragmentCustomPostComposeListBinding

/**
 * collect never returns while the flow stays active, so this suspends for the caller's whole
 * scope. Each paging snapshot replaces the list's data.
 */
suspend fun PostDataSortCoroutine2 (t :CustomPostComposeListFragment) {
    t.getViewModel<FormViewModel>().pagedFields.collect { pagingData ->
        (t.getBinding() as FragmentCustomPostComposeListBinding).postListView.submitData(pagingData)
    }
}
