package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

/**
 * Holds the api for address and profile calls and inherits header building.
 */
class AddressRepository(val apiInterface: ApiInterface) : BaseRepository()
