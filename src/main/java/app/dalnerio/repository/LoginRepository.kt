package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

/**
 * Supplies apiInterface and buildHeaders to the login and verify continuations.
 */
class LoginRepository(val apiInterface: ApiInterface) : BaseRepository() {

}
