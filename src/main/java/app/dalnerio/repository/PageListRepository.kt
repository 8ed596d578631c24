/*
 * Requests paginated pages with default headers, passing the token argument as the url and the
 * body map unchanged.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface
import app.dalnerio.android.network.models.pagesData.PagesData

class PageListRepository(private val api: ApiInterface): BaseRepository() {
    suspend fun getPaginatedPages(authToken: String, body: HashMap<String,Any>):PagesData? =
        api.getPages(url = authToken, headers = buildHeaders(), map = body)
}
