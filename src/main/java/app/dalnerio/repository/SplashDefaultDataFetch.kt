package app.dalnerio.repository

/**
 * Fetches default data through the splash repository's api using headers built without an auth
 * token.
 */
class SplashDefaultDataFetch(private val repository: SplashRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.api.getDefaultData(endpoint, headers)
    }
}
