/*
 * Verifies a user by sending userId together with repository headers and a one-entry map that
 * holds username under the key "username".
 */
package app.dalnerio.repository

class VerifyUserContinuation(
    private val repository: LoginRepository,
    private val userId: String,
    private val username: String
) {
    suspend operator fun invoke()
    = repository.apiInterface.verifyUser(userId,repository.buildHeaders(),HashMap<String, String>().apply { put("username",username) })
}
