package profile

import app.dalnerio.viewmodel.FormViewModel

/**
 * Suspends for as long as pagedFields keeps emitting; call it from a coroutine tied to the
 * fragment.
 */
suspend fun PostComposeListFragment.collectPostData() {
    (viewModel as FormViewModel).pagedFields.collect(PostDataCollector(this))
}
