/*
 * Sends the stored body to the custom API and posts the wrapped single-post result to
 * postDetailLiveData.
 */
package app.dalnerio.viewmodel

import auth.BaseRepository.Companion.safeApiCall

class CustomApiDetailsCoroutine(private val viewModel: DetailsViewModel,private val body: String) {
    suspend operator fun invoke() {
        viewModel.postDetailLiveData.value = safeApiCall {
            viewModel.repository.getCustomApiData(body)
        }
    }
}
