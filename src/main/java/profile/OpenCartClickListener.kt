package profile

import android.view.View

/** The dashboard cart section's "more" button: opens the cart. */
class OpenCartClickListener(kind: Int, private val fragment: DashboardFragment) : View.OnClickListener {
    /**
     * Each click pushes a new CartFragment; v may be null.
     */
    override fun onClick(v: View?) = fragment.navigateTo(CartFragment())
}
