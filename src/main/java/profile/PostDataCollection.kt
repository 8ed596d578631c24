package profile

/**
 * Suspends for as long as pagedFields keeps emitting; call it from a coroutine tied to the
 * fragment.
 */
suspend fun PostComposeListFragment.collectPostData() {
    viewModel.pagedFields.collect(PostDataCollector(this))
}
