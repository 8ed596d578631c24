package app.dalnerio.repository

/**
 * Sends the caller's body map unchanged to registerUser, so the caller supplies every registration
 * field.
 */
class AdditionalFieldRegistration(private val repository: AdditionalFieldRepository, private val endpoint: String, private val body: HashMap<String, Any?>) :
    ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.registerUser(endpoint, headers, body)
    }
}
