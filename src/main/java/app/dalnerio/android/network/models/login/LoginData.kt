/*
 * Login result: user id, token type, access token and a nested user token.
 */
package app.dalnerio.android.network.models.login

data class LoginData(
    val user_id: Int = 0,
    val token_type: String? = null,
    val access_token: String? = null,
    val user: User? = null
)

data class User(val token: String? = null)

class VerifyUserData
