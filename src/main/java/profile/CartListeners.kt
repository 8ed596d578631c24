package profile

import android.content.DialogInterface
import android.view.View
import app.dalnerio.android.network.ApiData

/** Cart "apply coupon" card: opens the coupon screen. */
class ApplyCouponClickListener(kind: Int, private val fragment: CartFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.navigateTo(ApplyCouponFragment())
}

/** "Yes" on the remove-line dialog: drops the line at [position] and redraws the cart. */
class ConfirmDeleteListener(private val fragment: CartFragment, private val position: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The line is removed from storage first, and the cart is read back, so cartItems matches
        // storage before the list and the badge are redrawn.
        ApiData.getInstance().removeCartProduct(position, fragment.requireContext())
        fragment.cartItems = ApiData.getInstance().getCartProducts(fragment.requireContext())
        fragment.setupCartList()
        fragment.updateCartBadge()
    }
}

class CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = dialog.dismiss()
}
