/*
 * Forwards detail and related-post requests to ApiInterface, each call adding headers from
 * BaseRepository's buildHeaders and passing the caller's URL unchanged.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class DetailsRepository(private val apiInterface: ApiInterface) : BaseRepository() {

    suspend fun getCustomApiData(fullUrl: String) =
        apiInterface.getPostDetailItem(fullUrl, buildHeaders())


    /**
     * The same pageId goes under both include[] and page_id, and page_title is added only when
     * non-empty; the !! throws if the API returns null.
     */
    suspend fun getPageDetails(fullUrl: String, pageId: String,pageTitle:String) =
        apiInterface.getPageDetail(fullUrl, buildHeaders(), hashMapOf<String, String>().apply {
            put("include[]", pageId)
            put("page_id", pageId)
            if (pageTitle.isNotEmpty()) put("page_title", pageTitle)
        })!!


    suspend fun getPostDetails(fullUrl: String, body: HashMap<String, Any>) =
        apiInterface.getPostDetailByQuery(fullUrl, buildHeaders(), body)!!


    /**
     * Uses the same getPosts endpoint as PostListRepository.
     */
    suspend fun getRelatedPosts(fullUrl: String, body: HashMap<String, Any>) =
        apiInterface.getPosts(fullUrl, buildHeaders(), body)

}
