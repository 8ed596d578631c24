package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class MyOrdersRepository(private val api: ApiInterface) : BaseRepository(){
    suspend fun getOrderDetails(orderId: String, AuthToken: String, body: HashMap<String, Any>): ApiResultModel{
        // The token is passed positionally to buildHeaders, so it lands in the headers and not in
        // the body.
        return api.getOrderDetails(orderId, buildHeaders(AuthToken), body)
    }
}
