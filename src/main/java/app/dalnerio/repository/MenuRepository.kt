/*
 * Loads menu page data for a menu id and token, wrapping the MenuDataContinuation call in
 * safeApiCall.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class MenuRepository(val api: ApiInterface) : BaseRepository() {
    suspend fun getMenuPagesData(menuId: String, token: String) = safeApiCall { MenuDataContinuation(this, menuId, token)() }
}
