package app.dalnerio.repository

/**
 * The token is passed first, ahead of the built headers.
 */
class AllCountriesContinuation(
    private val repository: CartRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.api.getAllCountries(token,repository.buildHeaders())
}
