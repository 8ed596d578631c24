package config

object AppConstants {
    const val EVENT_CATEGORY = "Splash"
    const val EVENT_ACTION = "Skip"
    var environment = "live"
    var hasClientCredentials = false
    var pusherKey = "PUSHER_APP_KEY_LIVE"
    var webAppUrl = "https://console.platform.example/"
    /** The builder account's session token, saved as prefs "admin_token". */
    var adminToken = ""
    var clientId = ""
    var clientSecret = ""
}
