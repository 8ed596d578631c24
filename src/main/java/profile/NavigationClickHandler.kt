/*
 * Handles a view click by casting target to the screen that type selects and running that screen's
 * action: opening billing details, closing the product gallery, sliding away a product detail
 * bottom view, or opening orders. A type outside 0 to 3 does nothing, and a target of another
 * class than its type expects throws a ClassCastException.
 */
package profile

import android.os.Bundle
import android.view.View
import android.view.animation.TranslateAnimation
import app.rating.FadeOutEndListener
import app.dalnerio.android.ui.activities.HomeActivity

/**
 * Click listener shared by several screens; [type] selects the action run on [target].
 */
internal class NavigationClickHandler(
    private val type: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            // Carries the address screen's fromCartScreen flag on to billing details under the key
            // from_cart_screen.
            0 -> {
                val addressFragment = target as AddressFragment
                val fragment = BillingDetailsFragment()
                val bundle = Bundle()
                bundle.putBoolean("from_cart_screen", addressFragment.fromCartScreen)
                fragment.arguments = bundle
                addressFragment.navigateTo(fragment)
            }
            // Restores the home activity's main views before removing the gallery fragment from
            // that activity.
            1 -> {
                val fragment = target as ProductGalleryFragment
                (fragment.requireActivity() as HomeActivity).restoreMainViews()
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            }
            2 -> {
                val productDetailsFragment = target as ProductDetailFragment
                val bottomView = productDetailsFragment.binding.bottomView.clMain
                // Runs once the slide-down animation ends, through FadeOutEndListener.
                val hiddenAction = BottomViewHider(productDetailsFragment)
                // Slides the bottom view down by its own height and keeps it there
                val animation = TranslateAnimation(0f, 0f, 0f, bottomView.height.toFloat()).apply {
                    setAnimationListener(FadeOutEndListener(hiddenAction))
                    // Over 500 ms, and fillAfter keeps the view at its end offset afterwards, so
                    // it does not jump back before the end listener runs.
                    duration = 500
                    fillAfter = true
                }
                bottomView.startAnimation(animation)
            }
            3 -> {
                (target as TransactionFragment).navigateTo(MyOrdersFragment())
            }
        }
    }
}
