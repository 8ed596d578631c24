/*
 * Holds one LiveData for a create-order response, which is stored without a Resource wrapper.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.order.CreateOrderResponse

class OrderCreateViewModel : ViewModel() {
    val createOrderResult = MutableLiveData<CreateOrderResponse>()
}
