package app.dalnerio.viewmodel

import app.dalnerio.repository.SplashDefaultDataFetch
import auth.BaseRepository

internal class SplashDefaultDataV2Job(
    private val viewModel: ConsentViewModel, private val key: String
) {

    suspend fun execute() {
        // Stores whatever safeApiCall returns into defaultDataLiveData, so observers see each result
        // of this fetch for the given key.
        viewModel.defaultDataLiveData.value = BaseRepository.safeApiCall {
            SplashDefaultDataFetch(
                viewModel.repository, key
            ).make()
        }
    }
}
