/*
 * Holds optional app data plus a portal string that defaults to empty, not null.
 */
package app.dalnerio.android.network.models.defaultData

data class WebView_color_object(
    val app_data: App_data? = null,
    val portal_data: String? = ""
)
