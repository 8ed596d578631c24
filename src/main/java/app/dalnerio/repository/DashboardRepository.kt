/*
 * Exposes the API client for dashboard requests on top of BaseRepository.
 */
package app.dalnerio.repository

import auth.BaseRepository
import app.network.api.ApiInterface

class DashboardRepository(val apiInterface: ApiInterface) : BaseRepository()
