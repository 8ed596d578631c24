/*
 * Calls the change password composable with the given composer, passing the stored changed value
 * with its lowest bit set.
 */
package profile

import androidx.compose.runtime.Composer

internal class ChangePasswordContentUpdate(
    private val changePasswordFragment: ChangePasswordFragment,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        changePasswordFragment.ChangePasswordContent(composer, changed or 0x1)
    }
}
