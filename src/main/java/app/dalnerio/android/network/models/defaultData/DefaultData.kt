/*
 * Groups the store's startup data: the theme, endpoint URLs, base URLs for two API versions,
 * account settings, plugins and multisite stores. Switches such as store_authorization, service
 * and api_v2_status are nullable Ints, not Booleans. api_version_info is var, so it can be swapped
 * after parsing.
 */
package app.dalnerio.android.network.models.defaultData

import app.dalnerio.android.network.models.settings.SettingsDataItem

/** The store's default data: theme, endpoint URLs and store settings. */
data class DefaultData(
    val theme: Theme? = null,
    var api_version_info: ApiVersionInfo? = null,
    val currency_symbol: String? = null,
    val account_settings: List<SettingsDataItem>? = null,
    val active_plugins: List<Active_plugins> = emptyList(),
    val store_authorization: Int? = null,
    val service: Int? = null,
    val api_v2_status: Int? = null,
    val api_v1_baseurl: String? = null,
    val api_v2_baseurl: String? = null,
    val aws_url: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_directory: AwsDirectory? = null,
    val multisite_connected_stores: List<MultisiteConnectedStore>? = null
)

/**
 * Wraps one nullable plugin string.
 */
data class Active_plugins(val plugin: String? = null)

/**
 * Nested paths for the consent background and the icons, each a single nullable string.
 */
data class AwsDirectory(val consent: Consent? = null, val icons: Icons? = null)

data class Consent(val background: String? = null)

data class Icons(val flaticon: String? = null)

/**
 * A connected store's country ISO code, client id and app name, all nullable.
 */
data class MultisiteConnectedStore(
    val country_iso: String? = null,
    val client_id: String? = null,
    val app_name: String? = null
)

/** Endpoint URLs of the store API; every entry has the shape {apiUrl}. */
data class ApiVersionInfo(
    val api_ams_wc_get_all_categories: ApiUrlInfo? = null,
    val api_ams_wc_get_all_settings: ApiUrlInfo? = null,
    val api_ams_wc_get_async_dashboard: ApiUrlInfo? = null,
    val api_ams_wc_get_countries: ApiUrlInfo? = null,
    val api_ams_wc_get_coupon: ApiUrlInfo? = null,
    val api_ams_wc_get_orders: ApiUrlInfo? = null,
    val api_ams_wc_get_pr_effective_discount: ApiUrlInfo? = null,
    val api_ams_wc_get_pr_settings: ApiUrlInfo? = null,
    val api_ams_wc_get_product_attributes_and_terms: ApiUrlInfo? = null,
    val api_ams_wc_get_product_details: ApiUrlInfo? = null,
    val api_ams_wc_get_product_reviews: ApiUrlInfo? = null,
    val api_ams_wc_get_product_reviews_star_ratings: ApiUrlInfo? = null,
    val api_ams_wc_get_products: ApiUrlInfo? = null,
    val api_ams_wc_get_search_products: ApiUrlInfo? = null,
    val api_ams_wc_get_user_profile: ApiUrlInfo? = null,
    val api_ams_wc_post_user_profile_change_password: ApiUrlInfo? = null
)

/**
 * A missing endpoint and one without an apiUrl both read as null through
 * api_version_info?.entry?.apiUrl, so callers can't tell them apart.
 */
data class ApiUrlInfo(val apiUrl: String? = null)
