/*
 * Fetches auth cookies for a signed-in user, building headers from the token passed at
 * construction on every make() call.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.authCookies.AuthCookiesData

class LoginUserAuthCookiesFetch(private val repository: LoginRepository, private val endpoint: String, private val authToken: String) :
    ResponseCall {
    override suspend fun make(): AuthCookiesData {
        val headers = repository.buildHeaders(authToken)
        return repository.apiInterface.getAuthCookies(endpoint, headers)
    }
}
