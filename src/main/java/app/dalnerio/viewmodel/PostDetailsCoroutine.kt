/*
 * Fetches one post's details by id with extra query parameters and publishes the wrapped response
 * to postDetailsLiveData.
 */
package app.dalnerio.viewmodel

import auth.BaseRepository.Companion.safeApiCall
import java.util.HashMap

class PostDetailsCoroutine(
    private val viewModel: DetailsViewModel,
    private val postId: String,
    private val queryMap: HashMap<String,Any>
) {
    suspend operator fun invoke() {
        viewModel.postDetailsLiveData.value = safeApiCall {
            viewModel.repository.getPostDetails(postId,queryMap)
        }
    }
}
