package app.dalnerio.repository

import app.dalnerio.android.network.ApiInterface
import auth.BaseRepository

/**
 * Holds an ApiInterface but declares no calls; requests reach the server only through subclasses
 * or added members.
 */
class ApiInterfaceRepository(private val apiInterface: ApiInterface) : BaseRepository() {
}
