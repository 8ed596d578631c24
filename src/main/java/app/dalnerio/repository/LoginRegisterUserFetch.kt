/*
 * Registers or signs in by email and password through the sign-in endpoint and returns login data.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.login.LoginData

class LoginRegisterUserFetch(
    private val repository: LoginRepository,
    private val endpoint: String,
    private val email: String,
    private val password: String
) : ResponseCall {
    override suspend fun make(): LoginData {
        val headers = repository.buildHeaders()
        // A fresh map is built on each call, so repeated make() calls never share fields.
        val body = HashMap<String, Any>()
        body["email"] = email
        body["password"] = password
        // The name, social and phone fields go out as empty strings, and register_type as the
        // string "0".
        body["first_name"] = ""
        body["last_name"] = ""
        body["register_type"] = "0"
        body["social_access_token"] = ""
        body["social_id"] = ""
        body["phone"] = ""
        return repository.apiInterface.signIn(endpoint, headers, body)
    }
}
