/*
 * Dismisses the sheet first, then refreshes its view model if present.
 */
package profile

class DismissAndRefreshAction(val fragment: AccountActionSheet) : () -> Unit {

    override fun invoke() {
        fragment.dismiss()
        fragment.viewModel?.refresh()
    }
}
