package config

object AppConstants {
    const val EVENT_CATEGORY = "Splash"
    const val EVENT_ACTION = "Skip"
    var environment = "live"
    var hasClientCredentials = false
    var pusherKey = "PUSHER_APP_KEY_LIVE"
    /** Where LoginService's Pusher connection goes: Pusher's own cluster unless a start or test points it elsewhere. */
    var pusherHost = "ws-mt1.pusher.com"
    /**
     * Pusher uses the wss port when pusherUseTLS is true and the ws port only otherwise.
     */
    var pusherWsPort = 80
    var pusherWssPort = 443
    var pusherUseTLS = true
    var webAppUrl = "https://console.platform.example/"
    /** The builder account's session token, saved as prefs "admin_token". */
    var adminToken = ""
    var clientId = ""
    var clientSecret = ""
}
