/*
 * Sends token, claims and a data map through the repository's getShippingDetails extension and
 * publishes the wrapped user profile to userProfileLiveData.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.getShippingDetails
import auth.BaseRepository.Companion.safeApiCall
import java.util.HashMap

class ShippingDetailsUpdateCoroutine(
    private val viewModel: ShippingViewModel,
    private val token: String,
    private val claims: String,
    private val data: HashMap<String, Any>
) {
    suspend operator fun invoke() {
        viewModel.userProfileLiveData.value = safeApiCall {
            viewModel.repository.getShippingDetails(token,claims,data)
        }
    }
}
