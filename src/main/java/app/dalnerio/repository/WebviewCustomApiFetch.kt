package app.dalnerio.repository

/**
 * Fetches custom api data for the webview using headers built without a token.
 */
class WebviewCustomApiFetch(private val repository: WebviewRepository, private val endpoint: String) : ResponseCall {
    override suspend fun invoke(): Any {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getCustomApiData(endpoint, headers)
    }
}
