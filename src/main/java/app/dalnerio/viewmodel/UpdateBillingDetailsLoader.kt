/*
 * Sends billing changes in viewModelScope; the returned profile Resource replaces profileResult,
 * so profile observers see the update.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun UserProfileViewModel.updateBillingDetails(
    userId: String,
    jwtToken: String,
    billingRequest: HashMap<String, Any>
) {
    viewModelScope.launch {
        profileResult.value = repository.updateBillingDetails(userId, jwtToken, billingRequest)
    }
}
