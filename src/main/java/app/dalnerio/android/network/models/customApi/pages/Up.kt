/*
 * Pairs a link href with an embeddable flag; Links keeps these as up.
 */
package app.dalnerio.android.network.models.customApi.pages

data class Up(
    val embeddable: Boolean,
    val href: String
)
