package config

/** Server addresses. MainActivity switches them per environment; a start or test points them at its own server. */
object ApiUrls {
    @JvmField var wordpressUrl = "https://wordpress.api.platform.example"
    @JvmField var wordpressV2Url = "https://v2.wordpress.api.platform.example"
    @JvmField var wordpressBaseUrl = "https://wordpress.api.platform.example"
    /**
     * Only this URL and adminApiUrl end with "/"; paths joined onto the others need their own
     * slash.
     */
    @JvmField var wordpressV2BaseUrl = "https://v2.wordpress.api.platform.example/"
    @JvmField var adminApiUrl = "https://admin.platform.example/api/"
    var isApiV2Enabled = false
    var apiV1BaseUrl = ""
    var apiV2BaseUrl = ""
}
