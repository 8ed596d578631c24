/*
 * Updates a user's billing details by running an UpdateBillingDetailsContinuation inside
 * safeApiCall.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class BillingRepository (val apiInterface: ApiInterface) : BaseRepository(){
    /**
     * Arguments are positional: userId fills the continuation's billingId slot, which goes first
     * to updateUserProfile, and jwtToken fills its userId slot, which is handed to buildHeaders.
     */
    suspend fun updateBillingDetails(userId: String, jwtToken: String, body: HashMap<String, Any>) =
        safeApiCall { UpdateBillingDetailsContinuation(this, userId, jwtToken, body)() }
}
