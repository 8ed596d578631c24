/*
 * A list of site pages; title and content default to a Rendered whose text is null.
 */
package app.dalnerio.android.network.models.pagesData

import app.dalnerio.android.network.models.asyncDashboard.Rendered

class PagesData : ArrayList<PagesDataItem>()

/** A site page. */
data class PagesDataItem(
    val id: Int = 0,
    val link: String? = null,
    val title: Rendered = Rendered(),
    val content: Rendered = Rendered()
)
