package app.dalnerio.repository

/**
 * Fetches dashboard data through the splash repository's api using headers built without an auth
 * token.
 */
class SplashDashboardFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.api.getAsyncDashboard(endpoint, headers)
    }
}
