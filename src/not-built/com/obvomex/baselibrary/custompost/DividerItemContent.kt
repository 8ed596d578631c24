/*
 * Draws one indexed item and, after it, a spacer for every index but the last. The item is a
 * modifier chain coloured with selectedColor when the index equals selectedIndex and with
 * unselectedColor otherwise. The two branches differ only in that colour and in the key passed to
 * composer.f.
 */
package com.obvomex.baselibrary.custompost

import android.graphics.Color
import com.google.android.gms.internal.measurement.f9_2
import i1.p0_2
import i1.x_2
import kotlin.jvm.internal.Lambda
import q0.j_2

class DividerItemContent(
    val selectedIndex: Int,
    val itemCount: Int,
    val selectedColor: Long,
    val unselectedColor: Long
) : Lambda<Unit>(4), Function4<b0.b_2, Int, j_2, Int, Unit> {
    override fun invoke(
        itemsScope: b0.b_2,
        index: Int,
        composer: j_2,
        changed: Int
    ) {
        // When changed has no bits in 0x70, 32 or 16 is merged in according to composer.j(index);
        // e.g. changed = 0 becomes 32 or 16, while changed = 0x20 is kept as is.
        val dirty = if ((changed and 0x70) == 0) {
            changed or (if (composer.j(index)) 32 else 16)
        } else {
            changed
        }
        // The skip test needs bits 16 and 128 set and bits 1, 64 and 512 clear. For example,
        // changed = 128 with j false gives 144 and can skip, but with j true it gives 160 and
        // always draws.
        if ((dirty and 0x2d1) == 144 && composer.t()) {
            composer.y()
        } else {
            val borderShape = p0_2.a
            val itemModifier = androidx.compose.ui.e_2.a_2.b
            if (index == selectedIndex) {
                composer.f(-1694970863)
                a0.i_2.a(
                    wd.b_2.f(
                        androidx.compose.foundation.c_2.c(
                            androidx.activity.r.s(androidx.compose.foundation.layout.f_2.j(itemModifier, 5f), g0.g_2.a),
                            selectedColor
                        ),
                        0.5f,
                        x_2.b(Color.parseColor("#cfcfcf")),
                        borderShape
                    ),
                    composer,
                    0
                )
                composer.E()
            } else {
                composer.f(-1694970508)
                a0.i_2.a(
                    wd.b_2.f(
                        androidx.compose.foundation.c_2.c(
                            androidx.activity.r.s(androidx.compose.foundation.layout.f_2.j(itemModifier, 5f), g0.g_2.a),
                            unselectedColor
                        ),
                        0.5f,
                        x_2.b(Color.parseColor("#cfcfcf")),
                        borderShape
                    ),
                    composer,
                    0
                )
                composer.E()
            }
            // Spacing after every item except the last
            if (index != itemCount - 1) {
                f9_2.d(androidx.compose.foundation.layout.e_2.e(itemModifier, 2f, 0f), composer)
            }
        }
    }
}
