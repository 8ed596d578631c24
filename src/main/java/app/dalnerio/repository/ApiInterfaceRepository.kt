/*
 * Keeps an ApiInterface in a BaseRepository subclass that declares no calls.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class ApiInterfaceRepository(private val apiInterface: ApiInterface) : BaseRepository() {
}
