/*
 * Logs in by username; buildHeaders supplies the second argument, and the map named headers
 * supplies the third.
 */
package app.dalnerio.repository

class UserLoginContinuation(
    private val repository: LoginRepository,
    private val username: String,
    private val headers : HashMap<String,String>
) {
    suspend operator fun invoke()
    = repository.apiInterface.login(username,repository.buildHeaders(),headers)
}
