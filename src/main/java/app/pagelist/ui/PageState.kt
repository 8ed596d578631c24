package app.pagelist.ui

import app.dalnerio.coupons.SortItem

/**
 * One block of a post or page, by [pageStatus]: 1 title, 4 image ([imageUrl], width:height in [description]),
 * 12 post header (title, date, author with avatar [imageUrl], category [items], sticky as [isLoaded]), 13 [tags],
 * 14 HTML content (in [title]).
 */
class PageState {
    /**
     * 0 matches no block kind, so a PageState left at 0 shows an empty row.
     */
    var pageStatus = 0
    var title: String? = null
    var date: String? = null
    var author: String? = null
    var imageUrl: String? = null
    var description: String? = null
    var isLoaded = false
    var items: List<SortItem>? = null
    var tags: List<SortItem>? = null
}
