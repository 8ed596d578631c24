/*
 * Fetches points and rewards settings for a locale in viewModelScope and publishes the Resource
 * result to rewardsLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch

fun RewardsViewModel.getPointsSettings(locale: String) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getRewardsAndPoints(locale)
        }
        rewardsLiveData.value = response
    }
}
