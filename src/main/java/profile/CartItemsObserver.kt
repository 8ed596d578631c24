package profile

import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.ui.activities.HomeActivity
import androidx.lifecycle.Observer
import databinding.CartBinding

/**
 * Refreshes the cart list and the activity's cart display after a cart operation reports success.
 */
class CartItemsObserver(
    private val cartItems: java.util.ArrayList<CartProductItem>,
    private val cartFragment: CartFragment
) : Observer<Boolean> {
    /**
     * A false result leaves the list and the activity's cart display unchanged.
     */
    override fun onChanged(success: Boolean) {
        if (success) {
            // An empty cart passes 8 (View.GONE) to applyChanges, otherwise 0 (View.VISIBLE); both
            // branches pass the list text to HomeActivity, whose cast throws if hosted elsewhere.
            if (cartItems.size == 0) {
                (cartFragment.binding as CartBinding).cartList.applyChanges(8, cartItems.toString())
                (cartFragment.activity as HomeActivity).updateCart(cartItems.toString())
            } else {
                (cartFragment.binding as CartBinding).cartList.applyChanges(0, cartItems.toString())
                (cartFragment.activity as HomeActivity).updateCart(cartItems.toString())
            }
        }
    }
}
