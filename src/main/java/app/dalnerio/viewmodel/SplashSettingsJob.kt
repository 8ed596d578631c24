package app.dalnerio.viewmodel

import app.dalnerio.repository.SplashSettingsFetch
import auth.BaseRepository

internal class SplashSettingsJob(
    private val viewModel: SplashViewModel, private val key: String
) {

    suspend fun execute() {
        // Writes to settingsResult, distinct from the init and default data results.
        viewModel.settingsResult.value = BaseRepository.safeApiCall {
            SplashSettingsFetch(
                viewModel.repository, key
            ).make()
        }
    }
}
