/*
 * Fetches custom webview API data from the endpoint, with headers built by the webview repository
 * without a token argument, and returns it as parsed.
 */
package app.dalnerio.repository

import app.dalnerio.android.network.models.customApi.webview.CustomApiWebview

class WebviewCustomApiFetch(private val repository: WebViewRepository, private val endpoint: String) : ResponseCall {
    override suspend fun make(): CustomApiWebview {
        val headers = repository.buildHeaders()
        return repository.apiInterface.getCustomApiWebview(endpoint, headers)
    }
}
