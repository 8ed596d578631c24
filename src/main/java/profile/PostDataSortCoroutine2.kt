package profile


/**
 * collect never returns while the flow stays active, so this suspends for the caller's whole
 * scope. Each paging snapshot replaces the list's data.
 */
suspend fun PostDataSortCoroutine2 (t :PostComposeListFragment) {
    t.viewModel.pagedFields.collect { pagingData ->
        t.binding.postListView.submitData(pagingData)
    }
}
