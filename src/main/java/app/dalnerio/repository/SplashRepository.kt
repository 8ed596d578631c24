/*
 * Holds the API client, named api, that the splash fetch classes call.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class SplashRepository(val api: ApiInterface) : BaseRepository()
