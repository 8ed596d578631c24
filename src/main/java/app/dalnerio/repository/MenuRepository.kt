package app.dalnerio.repository

import app.dalnerio.api.ApiInterface
import auth.BaseRepository

/**
 * Supplies the api field used by MenuDataContinuation.
 */
class MenuRepository(val api: ApiInterface) : BaseRepository() {
}
