package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.order.CreateOrderResponse

class MyOrdersRepository(private val api: ApiInterface) : BaseRepository(){
    suspend fun getOrderDetails(orderId: String, AuthToken: String, body: HashMap<String, Any>): List<CreateOrderResponse>{
        // The token is passed positionally to buildHeaders, so it lands in the headers and not in
        // the body.
        return api.getOrders(orderId, buildHeaders(AuthToken), body)
    }
}
