/*
 * A page detail response as a list of PagesDataItem entries.
 */
package app.dalnerio.android.network.models.pageDetailResponse

import app.dalnerio.android.network.models.pagesData.PagesDataItem

class PageDetailResponse : ArrayList<PagesDataItem>()
