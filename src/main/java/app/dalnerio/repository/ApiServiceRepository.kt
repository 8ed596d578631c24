package app.dalnerio.repository

import app.dalnerio.android.network.ApiInterface
import auth.BaseRepository

/**
 * Declares no calls of its own; it only holds the ApiInterface and inherits BaseRepository.
 */
class ApiServiceRepository(private val apiInterface: ApiInterface) : BaseRepository() {

}
