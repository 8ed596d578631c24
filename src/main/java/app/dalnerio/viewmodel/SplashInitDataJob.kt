/*
 * Fetches init data for a key and stores safeApiCall's wrapped result in
 * ConsentViewModel.initDataResult, apart from the settings and default data results.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.SplashInitDataFetch
import auth.BaseRepository

internal class SplashInitDataJob(
    private val viewModel: ConsentViewModel, private val key: String
) {

    suspend fun execute() {
        viewModel.initDataResult.value = BaseRepository.safeApiCall {
            SplashInitDataFetch(
                viewModel.repository, key
            ).make()
        }
    }
}
