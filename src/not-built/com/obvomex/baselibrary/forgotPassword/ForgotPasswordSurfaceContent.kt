/*
 * Composes n4_2.a.a with the given insets and a colours object whose first two entries both come
 * from colorHolder's current theme colour.
 */
package com.obvomex.baselibrary.forgotPassword

import k0.n4_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import q0.j_2
import themecolors.ThemeColor
import themeutils.ThemeColorUtils
import z.l_2

class ForgotPasswordSurfaceContent(
    val insets: l_2,
    val colorHolder: Ref.ObjectRef<ThemeColor>
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // This skips only when bit 2 is set and bits 1 and 8 are clear, e.g. changed = 2.
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.y()
        } else {
            // colorHolder.element is read on every pass, so a newly assigned theme colour is
            // picked up the next time this runs.
            n4_2.a.a(
                true, false, insets,
                n4_2.d(
                    ThemeColorUtils.toComposeColor(
                        colorHolder.element
                    ), ThemeColorUtils.toComposeColor(colorHolder.element),
                    0L, 0L,
                    composer, 2097055
                ), null, 0.0f, 0.0f, composer, 12583350, 112
            )
        }
    }
}
