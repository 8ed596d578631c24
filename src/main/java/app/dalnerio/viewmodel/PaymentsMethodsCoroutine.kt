/*
 * Requests payment methods with a query string and publishes the wrapped list to
 * paymentMethodsLiveData.
 */
package app.dalnerio.viewmodel

import auth.BaseRepository.Companion.safeApiCall

class PaymentsMethodsCoroutine(private val viewModel: PaymentsViewModel,private val queryMap:String) {
    suspend operator fun invoke() {
        viewModel.paymentMethodsLiveData.value = safeApiCall {
            viewModel.repository.getPaymentMethods(queryMap)
        }
    }
}
