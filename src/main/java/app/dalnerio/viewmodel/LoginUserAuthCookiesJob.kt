package app.dalnerio.viewmodel

import app.dalnerio.repository.LoginUserAuthCookiesFetch
import auth.BaseRepository

internal class LoginUserAuthCookiesJob(
    private val viewModel: LoginViewModel,
    private val username: String,
    private val password: String

) {

    suspend fun execute() {
        viewModel.cookiesResult.value =
            BaseRepository.safeApiCall {
                LoginUserAuthCookiesFetch(
                    viewModel.repository, endpoint = username,
                    authToken = password
                ).make()
            }
        // Cleared after delivery so a stale cookies result is not replayed to a new observer;
        // observers must tolerate null.
        // With no active observer (the screen is away) it is kept until one comes.
        if (viewModel.cookiesResult.hasActiveObservers())
            viewModel.cookiesResult.value = null
    }

}
