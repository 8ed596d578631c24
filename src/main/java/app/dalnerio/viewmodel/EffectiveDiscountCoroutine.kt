/*
 * Sends a locale and an effective-discount model to the rewards repository in viewModelScope. The
 * Resource-wrapped answer goes to discountsLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.rewards.EffectiveRewardsDiscountModel
import auth.BaseRepository
import kotlinx.coroutines.launch

fun RewardsViewModel.getEffectiveDiscount(locale: String, effectiveDiscountModel: EffectiveRewardsDiscountModel) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getEffectiveDiscount(locale, effectiveDiscountModel)
        }
        // Overlapping requests each write here, so the last response to arrive decides what
        // observers see.
        discountsLiveData.value = response
    }
}
