/*
 * Fetches rewards for a token; the !! throws a NullPointerException whenever the API returns null.
 */
package app.dalnerio.repository

class RewardsAndPointsContinuation(
    private val repository: CartRepository,
    private val token: String
) {
    suspend operator fun invoke() = repository.apiInterface.getRewards(token,repository.buildHeaders())!!
}
