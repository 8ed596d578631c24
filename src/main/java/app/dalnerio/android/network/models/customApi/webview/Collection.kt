/*
 * Holds the href string of a single collection link, nothing more.
 */
package app.dalnerio.android.network.models.customApi.webview

data class Collection(
    val href: String
)
