/*
 * Forwards order creation, order lookup and payment-method requests to ApiInterface, adding
 * headers from buildHeaders.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import app.dalnerio.android.network.models.order.GetOrderDetails
import auth.BaseRepository

class PaymentsRepository(private val api: ApiInterface) : BaseRepository() {

    /**
     * Only this call passes a token to buildHeaders; the other two use its no-argument form.
     */
    suspend fun createOrder(
        fullUrl: String,
        token: String,
        body: HashMap<String, Any>
    ) = api.createOrder(fullUrl, buildHeaders(token), body)

    suspend fun getOrderDetailsRepo(fullUrl: String, orderDetails: GetOrderDetails) =
        api.getOrderDetails(fullUrl, buildHeaders(), orderDetails)


    suspend fun getPaymentMethods(fullUrl: String) =
        api.getPaymentMethods(fullUrl, buildHeaders())
}
