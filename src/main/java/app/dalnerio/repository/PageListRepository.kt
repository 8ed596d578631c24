package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class PageListRepository(private val api: ApiInterface): BaseRepository() {
    /**
     * The token travels as a separate argument while the headers come from the base defaults.
     */
    suspend fun getPaginatedPages(authToken: String, body: HashMap<String,Any>):ApiResultModel =
        api.getPaginatedPages(token = authToken, headers = buildHeaders(), params = body)
}
