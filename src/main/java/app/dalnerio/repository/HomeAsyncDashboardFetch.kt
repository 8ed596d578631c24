package app.dalnerio.repository

import app.dalnerio.android.network.models.asyncDashboard.DashboardData

/**
 * Fetches the home dashboard through the dashboard repository's api using headers built without an auth
 * token.
 */
class HomeAsyncDashboardFetch(private val repository: DashboardRepository, private val endpoint: String) : ResponseCall {
    /**
     * Not wrapped in safeApiCall, so a failed request propagates to whoever calls make().
     */
    override suspend fun make(): DashboardData {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getDashboard(endpoint, headers)
    }
}
