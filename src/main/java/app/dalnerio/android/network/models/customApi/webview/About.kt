/*
 * Holds the href of one link, stored as a plain string value.
 */
package app.dalnerio.android.network.models.customApi.webview

data class About(
    val href: String
)
