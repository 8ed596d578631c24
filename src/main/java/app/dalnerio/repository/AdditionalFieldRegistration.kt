/*
 * Sends a caller-built body to the sign-in endpoint and returns the login data.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.login.LoginData

class AdditionalFieldRegistration(private val repository: AdditionalFieldRepository, private val endpoint: String, private val body: HashMap<String, Any>) :
    ResponseCall {
    override suspend fun make(): LoginData {
        val headers = repository.buildHeaders()
        // The body map is held by reference, so caller edits made before make() are sent.
        return repository.apiInterface.signIn(endpoint, headers, body)
    }
}
