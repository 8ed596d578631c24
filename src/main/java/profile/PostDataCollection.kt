package profile

/**
 * Suspends for as long as pagedPosts keeps emitting; call it from a coroutine tied to the
 * fragment.
 */
suspend fun PostComposeListFragment.collectPostData() {
    // Every emission goes to a PostDataCollector for this fragment.
    viewModel.pagedPosts.collect(PostDataCollector(this))
}
