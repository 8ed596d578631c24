/*
 * Holds the API interface on a BaseRepository subclass but defines no calls of its own.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class WishListRepository(val api: ApiInterface) : BaseRepository() {

}
