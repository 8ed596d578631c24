package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

/**
 * The product details repository: the split-out Fetch calls use its api interface.
 */
class ProductDetailsRepository(val apiInterface: ApiInterface) : BaseRepository() {
    suspend fun getProductDetails(url: String) = apiInterface.getDashboardValue(url, buildHeaders())

    /**
     * Returns the raw api result; RelatedProductsPagingSource wraps it in safeApiCall.
     */
    suspend fun getProducts(url: String, params: HashMap<String, Any>) = apiInterface.getValues(url, buildHeaders(), params)
}
