/*
 * Holds a rewards repository and two LiveData holders, one for rewards data and one for the
 * discount list, each wrapped in Resource.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.rewards.RewardDiscountModel
import app.dalnerio.android.network.models.rewards.RewardsData
import app.network.api.Resource
import app.dalnerio.repository.RewardsRepository

class RewardsViewModel(
    val repository: RewardsRepository
) : ViewModel() {

    val rewardsLiveData = MutableLiveData<Resource<RewardsData>>()
    val discountsLiveData = MutableLiveData<Resource<List<RewardDiscountModel>>>()

}
