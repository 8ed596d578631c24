/*
 * Holds the href string of one link listed under Links' wp_post_type.
 */
package app.dalnerio.android.network.models.customApi.pages

data class WpPostType(
    val href: String
)
