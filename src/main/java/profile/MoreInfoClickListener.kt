/*
 * Opens a product list limited to featured products: featured=true is added to both the search and
 * attribute endpoints, and the sort comes from the app settings.
 */
package profile

import android.os.Bundle
import android.view.View
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.rating.AppUtils
import utils.fromHtml

/** The featured section's "more" button: the product list of featured products, as the sale section does for sales. */
class MoreInfoClickListener(private val fragment: DashboardFragment, private val item: DashboardDataItem) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // getSortOrder gives a pair, destructured as orderBy first and order second.
        val (orderBy, order) = AppUtils.getSortOrder(ApiData.getInstance().getSettingsData(fragment.requireContext()))
        val urls = fragment.defaultData.api_version_info
        val productListFragment = ProductListFragment()
        productListFragment.arguments = Bundle().apply {
            putString("postTitle", item.label.fromHtml())
            putString("product_url", "${urls?.api_ams_wc_get_search_products?.apiUrl}?featured=true")
            putString("filter_url", "${urls?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?featured=true")
            putString("order", order)
            putString("order_by", orderBy)
            putString("productListTitle", "Featured Products")
            putBoolean("is_sticky", true)
        }
        // Navigation goes through the dashboard, so the list opens on top of it.
        fragment.navigateTo(productListFragment)
    }
}
