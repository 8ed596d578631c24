/*
 * A BaseRepository subclass holding an ApiInterface, with no methods of its own.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class ApiServiceRepository(private val apiInterface: ApiInterface) : BaseRepository() {

}
