package profile

import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.ui.activities.HomeActivity
import androidx.lifecycle.Observer
import android.view.View

/**
 * Refreshes the cart list and the activity's cart display after a cart operation reports success.
 */
class CartItemsObserver(
    private val cartItems: List<CartProductItem>,
    private val fragment: ProductListFragment
) : Observer<Boolean> {
    /**
     * A false result leaves the list and the activity's cart display unchanged.
     */
    override fun onChanged(success: Boolean) {
        if (success) {
            // An empty cart hides the title bar's cart badge, otherwise it is shown; both branches
            // pass the count to HomeActivity, whose cast throws if hosted elsewhere.
            if (cartItems.size == 0) {
                fragment.binding.titleBarPosts.setCartBadge(View.GONE, cartItems.size.toString())
                (fragment.activity as HomeActivity).updateCartCount(cartItems.size.toString())
            } else {
                fragment.binding.titleBarPosts.setCartBadge(View.VISIBLE, cartItems.size.toString())
                (fragment.activity as HomeActivity).updateCartCount(cartItems.size.toString())
            }
        }
    }
}
