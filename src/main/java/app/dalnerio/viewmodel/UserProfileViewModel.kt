/*
 * Holds the billing repository and one profileResult LiveData, which updateBillingDetails fills
 * with the profile Resource returned by a billing update.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.repository.BillingRepository
import app.network.api.Resource

class UserProfileViewModel(
    val repository: BillingRepository
) : ViewModel() {

    val profileResult = MutableLiveData<Resource<UserProfileData>>()
}
