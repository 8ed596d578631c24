package app.dalnerio.viewmodel

import auth.BaseRepository.Companion.safeApiCall

class CustomFieldsCoroutine(
    private val viewModel: AddressViewModel,
    private val lastRequestId: String
) {
    suspend operator fun invoke() {
        // lastRequestId is forwarded to the repository unchanged; the latest result replaces
        // checkoutFields.
        viewModel.checkoutFields.value = safeApiCall {
            viewModel.repository.getCheckoutFields(lastRequestId)
        }
    }
}
