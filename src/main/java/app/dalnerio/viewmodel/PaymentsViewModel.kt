/*
 * Holds LiveData for payment methods, order creation and payment results, and submitting a payment
 * forwards directly to createOrder.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.order.CreateOrderResponse
import app.dalnerio.android.network.models.payments.PaymentMethodResponse
import app.network.api.Resource
import app.dalnerio.repository.PaymentsRepository
import java.util.HashMap

class PaymentsViewModel(
     val repository: PaymentsRepository
) : ViewModel() {

    val paymentMethodsLiveData = MutableLiveData<Resource<List<PaymentMethodResponse>>>()
    val createOrderLiveData = MutableLiveData<Resource<CreateOrderResponse>>()
    val paymentResultLiveData = MutableLiveData<Resource<Any>>()

    /**
     * apiKey must be non-null, because !! throws NullPointerException otherwise, and token and
     * body change places when they are forwarded.
     */
    fun submitPayment(apiKey: String?, token: String, body: HashMap<String, Any>) {
        createOrder(apiKey!!, body, token)
    }

}
