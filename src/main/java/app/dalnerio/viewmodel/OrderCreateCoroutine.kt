/*
 * Creates an order through the payments repository in viewModelScope and posts the Resource result
 * to createOrderLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch
import java.util.HashMap

fun PaymentsViewModel.createOrder(id: String, params: HashMap<String, Any>, paymentMethod: String) {
    viewModelScope.launch {
        val result = BaseRepository.safeApiCall {
            // The id is passed as fullUrl and paymentMethod as token, so callers must supply
            // values in those forms.
            repository.createOrder(fullUrl = id,token =  paymentMethod, body = params)
        }
        createOrderLiveData.value = result
    }
}
