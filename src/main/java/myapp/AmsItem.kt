package myapp

/** One of the builder account's apps, as the my-apps list shows it. */
data class AmsItem(val clientId: String?, val clientSecret: String?, val appName: String?)
