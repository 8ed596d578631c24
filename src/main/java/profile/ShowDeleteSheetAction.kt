/*
 * Opens an AccountActionSheet set to the delete screen with a profile caller, then gives it an
 * AccountDeleteCallback for the owner.
 */
package profile

import android.os.Bundle

class ShowDeleteSheetAction(val owner: MyAccountFragment) : () -> Unit {
    override fun invoke() {
        val d = AccountActionSheet()
        d.arguments = Bundle().apply { putString("bottom_sheet_screen", "delete"); putString("bottom_sheet_caller", "profile") }

        d.show(owner.requireActivity().supportFragmentManager, d.tag)
        d.viewModel = AccountDeleteCallback(owner)
    }
}
