package profile

import android.os.Bundle
import app.dalnerio.android.network.models.asyncDashboard.Value
import utils.fromHtml

/** A tapped dashboard page opens in the detail screen, titled with the page's title. */
class PageSelectedCallback(private val fragment: DashboardFragment) : (Value) -> Unit {
    override fun invoke(page: Value) {
        val detail = PostDetailFragment()
        detail.arguments = Bundle().apply {
            // The id travels as a string. fromPage makes PostDetailFragment load a page, and the
            // title is HTML-decoded first.
            putString("pageId", page.id.toString())
            putString("postTitle", page.title.rendered.fromHtml())
            putBoolean("fromPage", true)
        }
        fragment.navigateTo(detail)
    }
}
