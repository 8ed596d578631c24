/*
 * Sends a filtered-posts query with default headers, passing the map as query parameters and
 * returning PostsData, which may be null.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.postsData.PostsData

class CustomSearchRepository(private val apiInterface: ApiInterface): BaseRepository() {
    suspend fun fetchCustomSearchData(url: String, body: HashMap<String,Any>):PostsData? =
        apiInterface.getFilteredPosts(url = url, headers = buildHeaders(),queryMap = body)
}
