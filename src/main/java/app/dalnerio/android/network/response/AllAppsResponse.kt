package app.dalnerio.android.network.response

/** One page of the builder account's apps. */
data class AllAppsResponse(val data: List<UserApp>? = null)

/**
 * Each field is null when its key is absent.
 */
data class UserApp(val app_name: String? = null, val client_id: String? = null, val client_secret: String? = null)
