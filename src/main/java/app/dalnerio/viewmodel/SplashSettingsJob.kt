package app.dalnerio.viewmodel

import app.dalnerio.repository.SplashSettingsFetch
import auth.BaseRepository

internal class SplashSettingsJob(
    private val viewModel: ConsentViewModel, private val key: String
) {

    suspend fun execute() {
        // Writes to resultLiveData, distinct from the init and default data results.
        viewModel.resultLiveData.value = BaseRepository.safeApiCall {
            SplashSettingsFetch(
                viewModel.repository, key
            ).make()
        }
    }
}
