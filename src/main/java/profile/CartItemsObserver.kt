package profile

import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.ui.activities.HomeActivity
import androidx.lifecycle.Observer
import databinding.FragmentProductListBinding

/**
 * Refreshes the cart list and the activity's cart display after a cart operation reports success.
 */
class CartItemsObserver(
    private val cartItems: List<CartProductItem>,
    private val cartFragment: ProductListFragment
) : Observer<Boolean> {
    /**
     * A false result leaves the list and the activity's cart display unchanged.
     */
    override fun onChanged(success: Boolean) {
        if (success) {
            // An empty cart passes 8 (View.GONE) to applyChanges, otherwise 0 (View.VISIBLE); both
            // branches pass the list text to HomeActivity, whose cast throws if hosted elsewhere.
            if (cartItems.size == 0) {
                (cartFragment.binding as FragmentProductListBinding).titleBarPosts.setCartBadge(8, cartItems.size.toString())
                (cartFragment.activity as HomeActivity).updateCartCount(cartItems.size.toString())
            } else {
                (cartFragment.binding as FragmentProductListBinding).titleBarPosts.setCartBadge(0, cartItems.size.toString())
                (cartFragment.activity as HomeActivity).updateCartCount(cartItems.size.toString())
            }
        }
    }
}
