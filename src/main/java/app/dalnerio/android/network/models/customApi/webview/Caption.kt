/*
 * Holds a caption's rendered string, the only field this model keeps.
 */
package app.dalnerio.android.network.models.customApi.webview

data class Caption(
    val rendered: String
)
