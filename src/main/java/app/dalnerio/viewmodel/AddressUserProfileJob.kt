package app.dalnerio.viewmodel

import app.dalnerio.repository.AddressUserProfileFetch
import auth.BaseRepository

internal class AddressUserProfileJob(
    private val viewModel: AddressViewModel,
    private val userId: String,
    private val token: String
) {

    suspend fun execute() {
        viewModel.userProfile.value =
            BaseRepository.safeApiCall { AddressUserProfileFetch(viewModel.repository, userId, token).make() }
        // Reset right after posting, so a re-attached observer does not receive the same profile
        // result again.
        // With no active observer (the screen is away) it is kept until one comes.
        if (viewModel.userProfile.hasActiveObservers())
            viewModel.userProfile.value = null
    }
}
