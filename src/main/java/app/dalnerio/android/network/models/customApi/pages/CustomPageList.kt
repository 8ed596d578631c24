/*
 * A list of page category terms, plus small link records: About and Collection hold an href, and
 * Cury holds a name, an href and a templated flag.
 */
package app.dalnerio.android.network.models.customApi.pages

class CustomPageList : ArrayList<CustomPageListItem>()

/** A page category term. */
data class CustomPageListItem(
    val id: Int = 0,
    val name: String? = null,
    val parent: Int = 0,
    val link: String? = null
)

data class About(val href: String)

data class Collection(val href: String)

data class Cury(val name: String, val href: String, val templated: Boolean)
