/*
 * Fetches posts by passing the URL and query body to ApiInterface.getPosts with headers from
 * buildHeaders.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class PostListRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun fetchPosts(fullUrl: String, body: HashMap<String, Any>) =
        apiInterface.getPosts(fullUrl, buildHeaders(), body)

}
