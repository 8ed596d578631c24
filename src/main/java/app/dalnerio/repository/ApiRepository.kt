/*
 * BaseRepository subclass that holds an ApiInterface and adds no members of its own.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class ApiRepository (
    private val apiInterface: ApiInterface
) : BaseRepository() {
}
