/*
 * Fetches the orders at a url, sending headers built from the caller's token and the map as
 * request parameters.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.order.CreateOrderResponse

class MyOrdersRepository(private val api: ApiInterface) : BaseRepository(){
    suspend fun getOrders(url: String, authToken: String, body: HashMap<String, Any>): List<CreateOrderResponse>{
        return api.getOrders(url, buildHeaders(authToken), body)
    }
}
