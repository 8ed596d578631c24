/*
 * When invoked, shows the localized old-password label in the app font family.
 */
package profile

import app.dalnerio.android.R
import theme.Fonts

class OldPasswordLabel(val changePasswordFragment: ChangePasswordFragment) : Function2<q0.j_2, Int, Unit> {

    /**
     * For example, p1 = 6 masks to 2, so p0.t() decides, while p1 = 1 masks to 1 and always draws.
     */
    override fun invoke(p0: q0.j_2, p1: Int) {
        // Draw the label unless the composer can skip this group
        if ((p1 and 0xb) != 2 || !p0.t()) {
            k0.h5_2.b(changePasswordFragment.getString(R.string.old_password), null, 0L, 0L, null, j2.b0_2.y, Fonts.appFontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, p0, 0x30000, 0, 130974)
        } else {
            p0.y()
        }
    }
}
