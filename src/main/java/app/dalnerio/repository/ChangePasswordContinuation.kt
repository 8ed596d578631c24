/*
 * Changes a user's password through the profile repository's API, passing oldPassword to
 * buildHeaders and the passwords map alongside.
 */
package app.dalnerio.repository

class ChangePasswordContinuation(
    private val repository: ProfileRepository,
    private val userId: String,
    private val oldPassword: String,
    private val passwords: HashMap<String, String>
) {
    suspend operator fun invoke() = repository.api.changePassword(userId,repository.buildHeaders(oldPassword),passwords)
}
