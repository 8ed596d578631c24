/*
 * Orders pages by rendered title; compareValues sorts a null title before any non-null one.
 */
package profile

import app.dalnerio.android.network.models.pagesData.PagesDataItem

/**
 * Comparator for page titles.
 */
internal class PageTitleComparator : Comparator<PagesDataItem> {
    override fun compare(page1: PagesDataItem, page2: PagesDataItem): Int = compareValues(
        page1.title?.rendered,
        page2.title?.rendered,
    )
}
