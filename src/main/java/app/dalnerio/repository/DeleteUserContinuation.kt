/*
 * Deletes a user profile by id, with headers that BaseRepository.buildAuthHeaders builds from
 * email and password rather than the repository's buildHeaders.
 */
package app.dalnerio.repository

import auth.BaseRepository

class DeleteUserContinuation(
    private val repository: ProfileRepository,
    private val userId: String,
    private val email: String,
    private val password: String
) {
    suspend operator fun invoke() = repository.api.deleteUserProfile(userId, BaseRepository.buildAuthHeaders(email,password))
}
