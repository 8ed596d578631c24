package profile

import viewmodel.PostComposeListViewModel

/**
 * Suspends for as long as pagedFields keeps emitting; call it from a coroutine tied to the
 * fragment.
 */
suspend fun PostComposeListFragment.collectSortedPostData() {
    (viewModel as PostComposeListViewModel).pagedFields.collect(PostDataCollector(this))
}
