package app.dalnerio.repository

/**
 * Fetches user auth cookies with headers built from the given auth token.
 */
class LoginUserAuthCookiesFetch(private val repository: LoginRepository, private val endpoint: String, private val authToken: String) :
    ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders(authToken)
        return repository.apiInterface.getUserAuthCookies(endpoint, headers)
    }
}
