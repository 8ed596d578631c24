/*
 * Sends the email and field map through AdditionalFieldRegistration and stores safeApiCall's
 * wrapped LoginData result in AdditionalFieldViewModel.login; email goes as the endpoint, fields
 * as the body.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.AdditionalFieldRegistration
import auth.BaseRepository

internal class RegisterUserJob(
    private val viewModel: AdditionalFieldViewModel,
    private val email: String,
    private val fields: HashMap<String, Any>
) {
    suspend fun execute() {
        viewModel.login.value = BaseRepository.safeApiCall {
            AdditionalFieldRegistration(
                viewModel.repository,
                endpoint = email,
                body = fields
            ).make()
        }
    }
}
