/*
 * Fetches one page by id, slug and API key and publishes the wrapped result to
 * pageDetailsLiveData, replacing any earlier value.
 */
package app.dalnerio.viewmodel

import auth.BaseRepository.Companion.safeApiCall

class PageDetailsCoroutine(
    private val viewModel: DetailsViewModel,
    private val pageId: String,
    private val pageSlug: String,
    private val apikey: String
) {
    suspend operator fun invoke() {
        viewModel.pageDetailsLiveData.value = safeApiCall {
            viewModel.repository.getPageDetails(pageId, pageSlug, apikey)
        }
    }
}
