/*
 * Calls the cart repository's country endpoint with the given token and headers from buildHeaders.
 */
package app.dalnerio.repository

class AllCountriesContinuation(
    private val repository: CartRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.apiInterface.getCountries(token,repository.buildHeaders())
}
