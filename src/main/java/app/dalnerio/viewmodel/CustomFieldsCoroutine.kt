package app.dalnerio.viewmodel

import auth.safeApiCall

class CustomFieldsCoroutine(
    private val viewModel: FieldEditorViewModel,
    private val lastRequestId: String
) {
    suspend operator fun invoke() {
        // lastRequestId is forwarded to the repository unchanged; the latest result replaces
        // customFieldsLiveData.
        viewModel.customFieldsLiveData.value = safeApiCall {
            viewModel.repository.getCheckoutFields(lastRequestId)
        }
    }
}
