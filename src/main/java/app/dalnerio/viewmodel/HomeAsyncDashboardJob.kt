/*
 * Fetches the dashboard for a key and stores safeApiCall's result in HomeViewModel.dashboard,
 * leaving it set so later observers receive it again.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.HomeAsyncDashboardFetch
import auth.BaseRepository

internal class HomeAsyncDashboardJob(
    private val viewModel: HomeViewModel,
    private val key: String
) {
    suspend fun execute() {
        viewModel.dashboard.value = BaseRepository.safeApiCall { HomeAsyncDashboardFetch(viewModel.repository, key).make() }
    }
}
