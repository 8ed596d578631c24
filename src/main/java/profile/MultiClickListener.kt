package profile

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.core.content.ContextCompat
import app.dalnerio.android.ui.activities.HomeActivity

/**
 * Dispatches a click by kind: 0 cart, 1 product details. target must be of the type that kind
 * expects, or the cast throws ClassCastException.
 */
class MultiClickListener(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val cartFragment = target as CartFragment
                val menuItems = (cartFragment.activity as HomeActivity).bottomMenuItems
                val size = menuItems.size
                // Position of the "home" bottom menu item, or -1 if it is missing or beyond the fifth slot
                var index = 0
                // Scans for the first item whose item_type is "home". Reaching the end, or finding
                // it past index 4, falls through to -1. With "home" at index 2 the result is 2; at
                // index 6 it is -1.
                while (true) {
                    if (index < size) {
                        val bottomMenuItem = menuItems[index]
                        if (bottomMenuItem?.item_type != "home") {
                            index++
                            continue
                        }
                        if (index <= 4) {
                            break
                        }
                    }
                    index = -1
                    break
                }
                // Without a usable home tab, DashboardFragment is opened directly instead of
                // switching tabs.
                if (index == -1) {
                    cartFragment.navigateTo(DashboardFragment())
                } else {
                    // The navigation view, the activity's tab state and the bottom bar are all set
                    // to the same index so they stay in step.
                    val homeActivity = cartFragment.activity as HomeActivity
                    homeActivity.mBinding.bottomNavigation.setSelectedItem(index)
                    homeActivity.selectBottomTab(index)
                }
            }

            1 -> {
                val productDetailFragment = target as ProductDetailFragment
                // Opens the URL in whatever app handles ACTION_VIEW. The target fragment only
                // supplies the context.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-platform.example/"))
                ContextCompat.startActivity(productDetailFragment.requireContext(), intent, null)
            }
        }
    }
}
