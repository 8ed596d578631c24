/*
 * Holds a single link target as its href string, listed within Links.
 */
package app.dalnerio.android.network.models.customApi.pages

data class Self(
    val href: String
)
