/*
 * Sends updated billing details to updateUserProfile: billingId is its first argument, userId is
 * handed to buildHeaders, and details is passed unchanged.
 */
package app.dalnerio.repository

class UpdateBillingDetailsContinuation(
    private val repository: BillingRepository,
    private val billingId: String,
    private val userId: String,
    private val details: HashMap<String, Any>
) {
    suspend operator fun invoke()
    = repository.apiInterface.updateUserProfile(billingId, repository.buildHeaders(userId), details)
}
