package profile

import android.os.Bundle
import android.view.View
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import app.rating.AppUtils
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.HomeBinding
import titlebar.TitleBarListener

// Dashboard screen: opens products, updates the cart badge, handles title bar actions
// and opens the social media links.
class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener {
    // Whether the title bar search looks for products rather than posts.
    var isRefreshing = false

    /**
     * Must be assigned before openProduct or onClick runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData

    fun openProduct(
        product: Value,
        productTitle: String?
    ) {

        // A null setting opens the native product page; only a value whose toInt() is 1 opens the
        // web view.
        val isWebView =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (isWebView == null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // Recording the recently viewed product happens only on the native paths, never when
            // the web view opens.
            ApiData.instance!!
                .addRecentlyViewedProduct(requireContext(), product, productTitle)
            val context: ProductDetailFragment = ProductDetailFragment()
            val arguments = Bundle()
            // ProductDetailFragment reads the product by the "product_id" argument key.
            arguments.putInt("product_id", product.id)
            context.setArguments(arguments)
            navigateTo(context)

        } else {
            val webViewSetting =
                defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool ?: return
            if (webViewSetting.toInt() == 1) {

                // A product with a null or empty permalink falls back to the native detail page
                // even when the web view is enabled.
                if (!product.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", product.permalink)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                } else {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                        .addRecentlyViewedProduct(
                            requireContext(),
                            product,
                            productTitle
                        )
                    val context: ProductDetailFragment = ProductDetailFragment()
                    val arguments = Bundle()
                    arguments.putInt("product_id", product.id)
                    context.setArguments(arguments)
                    navigateTo(context)
                }
            } else {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                    .addRecentlyViewedProduct(requireContext(), product, productTitle)
                val context: ProductDetailFragment = ProductDetailFragment()
                val arguments = Bundle()
                arguments.putInt("product_id", product.id)
                context.setArguments(arguments)
                navigateTo(context)
            }
        }


    }

    fun reloadContent() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        // The badge shows the number of cart entries from getCartProducts, e.g. three entries give
        // "3".
        val cartCount =
            ApiData.getInstance().getCartProducts(requireContext())
                .size
        // With an empty cart the badge is given 8 (View.GONE) and with any items 0 (View.VISIBLE);
        // HomeActivity gets the count either way.
        if (cartCount == 0) {
            (getBinding() as HomeBinding).titleBar.b(8, cartCount.toString())

            (getActivity() as HomeActivity).updateCartCount(cartCount.toString())
        } else {
            (getBinding() as HomeBinding).titleBar.b(0, cartCount.toString())
            (getActivity() as HomeActivity).updateCartCount(cartCount.toString())
        }
    }


    override fun onTitleBarAction(position: AMSTitleBar.c) {


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        ApiData.instance!!
        // Read fresh from ApiData on each title bar action rather than from defaultData, and only
        // a value of exactly 1 counts as true.
        isRefreshing =
            ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.show_product_search_bool == 1

        // Matches on the enum ordinal, so reordering AMSTitleBar.c changes which actions open
        // search (1) and cart (3); other ordinals do nothing.
        when (position.ordinal) {
            1 -> {
                val searchResultsActivity = SearchResultsFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                // The search screen receives exactly one of "search_product" or "search_post"
                // alongside "fromSearch".
                if (isRefreshing) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                searchResultsActivity.arguments = bundle
                navigateTo(searchResultsActivity)

            }

            3 -> {
                val cartPage = CartFragment()
                navigateTo(cartPage)
            }
        }
    }

    override fun onRetry() {
    }

    override fun onClick(v: View?) {
        if (v == null) return

        // Without social link settings no click opens anything.
        val socialLinks = defaultData.theme?.app_settings?.app_social_links ?: return
        when (v.id) {
            // A missing link is passed on as an empty string, and what happens then is up to
            // AppUtils.openLink.
            R.id.iv_facebook -> AppUtils.openLink(
                requireContext(),
                socialLinks.facebook ?: ""
            )

            R.id.iv_google -> AppUtils.openLink(
                requireContext(),
                socialLinks.google ?: ""
            )

            R.id.iv_instagram -> AppUtils.openLink(
                requireContext(),
                socialLinks.instagram ?: ""
            )

            R.id.iv_linkedin -> AppUtils.openLink(
                requireContext(),
                socialLinks.linkedin ?: ""
            )

            R.id.iv_pinterest -> AppUtils.openLink(
                requireContext(),
                socialLinks.pintrest ?: ""
            )

            R.id.iv_tumblr -> AppUtils.openLink(
                requireContext(),
                socialLinks.tumblr ?: ""
            )

            R.id.iv_twitter -> AppUtils.openLink(
                requireContext(),
                socialLinks.twitter ?: ""
            )

            R.id.iv_youtube -> AppUtils.openLink(
                requireContext(),
                socialLinks.youtube ?: ""
            )
        }
    }
}
