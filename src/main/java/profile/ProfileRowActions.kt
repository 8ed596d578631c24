/*
 * Handlers for the account screen's rows, each a no-argument function object holding
 * MyAccountFragment. Orders, address and settings navigate to their screens, and chat forwards to
 * ActivityClickListener kind 0. Logout shows a confirmation sheet first. It acts only when that
 * sheet is destroyed after recording a confirmation, resetting the Compose login state before the
 * activity-level logout runs.
 */
package profile

import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.dalnerio.android.R
import ui.clicks.ActionClickListener
import ui.clicks.ActivityClickListener

/** The account screen's rows (MyAccountFragment). */
class OrdersClick(private val fragment: MyAccountFragment) : () -> Unit {
    override fun invoke() = fragment.navigateTo(MyOrdersFragment())
}

class AddressClick(private val fragment: MyAccountFragment) : () -> Unit {
    override fun invoke() = fragment.navigateTo(AddressFragment())
}

class ChatClick(private val fragment: MyAccountFragment) : () -> Unit {
    /**
     * Passes a null view, so that listener must not rely on the view it is given.
     */
    override fun invoke() = ActivityClickListener(0, fragment.requireActivity()).onClick(null)
}

class SettingsClick(private val fragment: MyAccountFragment) : () -> Unit {
    override fun invoke() = fragment.navigateTo(SettingsFragment())
}

/** Logout asks first: the sheet's OK marks its arguments ("bottom_screen_callback"), then the activity logs out. */
class LogoutClick(
    private val userName: MutableState<String>,
    private val isLoggedIn: MutableState<Boolean>,
    private val fragment: MyAccountFragment
) : () -> Unit {
    override fun invoke() {
        // The sheet receives "logout" as its screen and reports confirmation by writing
        // "bottom_screen_callback" back into its own arguments.
        val sheet = AccountActionSheet().apply { arguments = bundleOf("bottom_sheet_screen" to "logout") }
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && sheet.arguments?.getString("bottom_screen_callback") == "logout") {
                // The Compose states switch to the guest display before the activity's logout
                // runs.
                isLoggedIn.value = false
                userName.value = fragment.getString(R.string.guest)
                ActionClickListener(0, fragment.requireActivity()).onClick(null)
            }
        })
        // Shown through parentFragmentManager, so the sheet belongs to the same manager as the
        // account fragment.
        sheet.show(fragment.parentFragmentManager, sheet.tag)
    }
}
