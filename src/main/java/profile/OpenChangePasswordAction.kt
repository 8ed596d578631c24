/*
 * Opens the change password screen through the home activity that hosts the account fragment.
 */
package profile

import app.dalnerio.android.ui.activities.HomeActivity

internal class OpenChangePasswordAction(
    private val profileFragment: MyAccountFragment,
) : () -> Unit {
    override fun invoke() {
        (profileFragment.requireActivity() as HomeActivity).openFragment(ChangePasswordFragment(), true)
    }
}
