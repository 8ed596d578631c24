package app.dalnerio.android.network.models.authCookies

/** The store's login cookie for the signed-in user (auth-cookies). */
data class AuthCookiesData(
    val cookie_name: String? = null,
    val cookie: String? = null,
    val user_id: Int = 0
)
