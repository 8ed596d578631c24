/*
 * Fetches order details by id in viewModelScope and publishes the Resource result to
 * paymentResultLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.order.GetOrderDetails
import auth.BaseRepository
import kotlinx.coroutines.launch

fun PaymentsViewModel.getOrderDetails(id: String, details: GetOrderDetails) {
    viewModelScope.launch {
        val result = BaseRepository.safeApiCall {
            repository.getOrderDetailsRepo(id, details)
        }
        // Observers of paymentResultLiveData receive these order details.
        paymentResultLiveData.value = result
    }
}
