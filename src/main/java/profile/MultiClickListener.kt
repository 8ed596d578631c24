package profile

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.View
import androidx.core.content.ContextCompat
import app.dalnerio.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView
import com.obvomex.baselibrary.settings.AMSSettingView
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar
import textfield.ClearTextDelegate

/**
 * Dispatches a click by kind: 0 cart, 1 product details, 2 forgot password, 3 settings, 4 side
 * menu, 5 web view title bar, any other value clears text. target must be of the type that kind
 * expects, or the cast throws ClassCastException.
 */
class MultiClickListener(
    val kind: Int,
    val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val f = target as CartFragment
                val menuItems = (f.activity as HomeActivity).bottomMenuItems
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
                    f.navigateTo(DashboardFragment())
                } else {
                    // The navigation view, the activity's tab state and the bottom bar are all set
                    // to the same index so they stay in step.
                    val homeActivity = f.activity as HomeActivity
                    homeActivity.mBinding.bottomNavigation.setSelectedItem(index)
                    homeActivity.selectBottomTab(index)
                    homeActivity.mBinding.bottomBar.updateSelection(index)
                }
            }

            1 -> {
                val f = target as ProductDetailsFragment
                // Opens the URL in whatever app handles ACTION_VIEW. The target fragment only
                // supplies the context.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-platform.example/"))
                ContextCompat.startActivity(f.requireContext(), intent, null)
            }

            2 -> {
                val f = target as AMSForgotPasswordView
                // The error is reset before validation. An empty or malformed address sets it to
                // null, so no message shows either way.
                f.tilEmail.error = ""
                if (f.etEmail.text.toString().isEmpty()) {
                    f.tilEmail.error = null
                } else {
                    if (!(Patterns.EMAIL_ADDRESS.matcher(f.etEmail.text.toString())
                            .matches())
                    ) {
                        f.tilEmail.error = null
                    } else {
                        // onSubmit runs only for a non-empty address that matches
                        // Patterns.EMAIL_ADDRESS and only when a listener is set.
                        if (f.listener != null)
                            f.listener!!.onSubmit(f.etEmail.text.toString())
                    }
                }
            }

            3 -> {
                val f = target as AMSSettingView
                if (f.listener != null) {
                    f.listener!!.onButtonClick()
                }
            }

            4 -> {
                val f = target as AMSSideMenuView
                if (f.listener != null) {
                    f.listener!!.onMenuButtonClick()
                }
            }

            5 -> {
                val f = target as AMSWebViewTitleBar
                // Exceptions thrown by the listener are printed and swallowed, so the click never
                // crashes.
                try {
                    if (f.listener != null) {
                        f.listener!!.onLeftButtonClick(AMSTitleBar.LeftButton.CLOSE)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            else -> {
                val f = target as ClearTextDelegate
                // The icon state is refreshed after clearing so it matches the now-empty field.
                if (f.editText != null) {
                    f.editText?.text?.clear()
                    f.refreshIconState()
                }
            }
        }
    }
}
