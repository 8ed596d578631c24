package app.dalnerio.repository

import app.dalnerio.android.network.models.shipping.ShippingMethodModel
import app.network.api.ApiInterface
import auth.BaseRepository

/**
 * Shipping methods for the cart, and (through getShippingDetails) the user's shipping address.
 */
class ShippingRepository(val api: ApiInterface) : BaseRepository() {
    /**
     * url and body must both be non-null; the !! throws before any request is sent.
     */
    suspend fun getShippingMethods(url: String?, body: ShippingMethodModel?) =
        api.getShippingMethods(url!!, buildHeaders(), body!!)
}
