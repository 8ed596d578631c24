package profile

import androidx.compose.runtime.Composer

// Recomposes the profile content with the captured change flags
class ProfileContentUpdate(
    private val fragment: MyAccountFragment,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * The passed-in change value is ignored and the captured one is used, with bit 1 set.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // Bit 1 is added on every call, so captured flags of 0 reach ProfileContent as 1, and 4 as
        // 5.
        MyAccountFragment.ProfileContent(this.fragment, composer, this.changed or 1)
    }
}
