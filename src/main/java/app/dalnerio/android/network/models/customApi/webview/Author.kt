/*
 * Pairs an author link's href with a flag marking it embeddable.
 */
package app.dalnerio.android.network.models.customApi.webview

data class Author(
    val embeddable: Boolean,
    val href: String
)
