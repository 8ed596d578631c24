package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class CategoryRepository(private val apiInterface: ApiInterface): BaseRepository(){
    /**
     * The token goes as a separate argument, and the headers come from the base defaults.
     */
    suspend fun getAllBlogCategories(authToken: String): ApiResultModel {
        return apiInterface.getAllBlogCategories(token = authToken,headers = buildHeaders())
    }

    /**
     * Same shape as getAllBlogCategories, with the token passed apart from the headers.
     */
    suspend fun getCustomPageList(authToken: String): ApiResultModel {
        return apiInterface.getCustomPageList(token = authToken,headers = buildHeaders())
    }
}
