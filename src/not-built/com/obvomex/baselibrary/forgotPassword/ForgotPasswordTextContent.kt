/*
 * Composes the label's text in the given style through h5_2.b, with every other argument left at
 * zero, null or false.
 */
package com.obvomex.baselibrary.forgotPassword

import app.cache.util.z_2
import k0.h5_2
import kotlin.jvm.internal.Lambda
import labels.LabelText
import q0.j_2

class ForgotPasswordTextContent(
    val labelHolder: LabelText,
    val textStyle: z_2
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // changed = 2 or 6 reaches the skip test, since bit 4 lies outside 0xb; 3 and 10 always
        // draw.
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.y()
        } else {
            // labelHolder.text is read on each pass, so a changed label shows the next time this
            // runs.
            h5_2.b(
                labelHolder.text,
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                textStyle,
                composer,
                0,
                0,
                65534
            )
        }
    }
}
