package app.dalnerio.repository

/**
 * Fetches the user profile with headers built from the given auth token.
 */
class AddressUserProfileFetch(private val repository: AddressRepository, private val endpoint: String, private val authToken: String) :
    ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders(authToken)
        return repository.apiInterface.getUserProfile(endpoint, headers)
    }
}
