/*
 * Exposes the API client so request objects can reach it next to inherited header building.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class AdditionalFieldRepository(val apiInterface: ApiInterface) : BaseRepository()
