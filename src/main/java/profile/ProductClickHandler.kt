/*
 * Opens a tapped product from the cart screen, either in the native detail screen or as its
 * permalink in a web view, depending on a theme setting.
 */
package profile

import android.os.Bundle
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value

/**
 * Callback that opens product details or WebView.
 */
internal class ProductClickHandler(
    private var cartFragment: CartFragment,
) : (Value) -> Unit {
    override fun invoke(value: Value) {
        // Native details open when the web view setting is null or not 1, or when the product has
        // no permalink; for example, setting 1 with a non-empty permalink opens the web view.
        if (cartFragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool == null ||
            !cartFragment.defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool?.equals(
                1
            )!! || value.permalink.isNullOrEmpty()

        ) {
            // Only this branch records the product as recently viewed; the web view branch does
            // not.
            ApiData.getInstance().addRecentlyViewedProduct(cartFragment.requireContext(), value, "")
            val productDetailsFragment = ProductDetailFragment()
            val bundle = Bundle()
            // The detail screen finds the product by this id under the key product_id.
            bundle.putInt("product_id", value.id)
            productDetailsFragment.setArguments(bundle)
            cartFragment.navigateTo(productDetailsFragment)
        } else {
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", value.permalink)
            webViewFragment.arguments = bundle
            cartFragment.navigateTo(webViewFragment)
        }

    }
}
