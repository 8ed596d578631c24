/*
 * Loads product values and filter lists, each wrapped in safeApiCall, which turns the API result
 * into a Resource.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.asyncDashboard.Value
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseRepository

class ProductListRepository(val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getNewProducts(
        prods: String,
        dataparams: HashMap<String, Any>
    ): Resource<List<Value>> {
        // Calls the API directly rather than through a continuation; prods is the url handed to
        // getValues, and dataparams is passed through unchanged.
        return safeApiCall { apiInterface.getValues(prods, buildHeaders(), dataparams) }
    }

    /**
     * categoryId becomes FilterListContinuation's filterId.
     */
    suspend fun getFilterList(categoryId: String) = safeApiCall { FilterListContinuation(this, categoryId)() }
}
