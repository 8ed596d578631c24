/*
 * Fetches dashboard data for the splash flow through the repository's api field, with headers
 * built without a token argument.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.asyncDashboard.DashboardData

class SplashDashboardFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): DashboardData {
        val headers = repository.buildHeaders()
        return repository.api.getDashboard(endpoint, headers)
    }
}
