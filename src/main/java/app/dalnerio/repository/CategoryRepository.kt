/*
 * Fetches blog categories and custom pages with the base repository's default headers, passing
 * each string argument as the request url and returning the parsed model without a safeApiCall
 * wrapper.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.blogCategories.BlogCategories
import app.dalnerio.android.network.models.customApi.pages.CustomPageList

class CategoryRepository(private val apiInterface: ApiInterface): BaseRepository(){
    suspend fun getAllBlogCategories(authToken: String): BlogCategories {
        return apiInterface.getBlogCategories(url = authToken,headers = buildHeaders())
    }

    suspend fun getCustomPageList(authToken: String): CustomPageList {
        return apiInterface.getCustomPages(url = authToken,headers = buildHeaders())
    }
}
