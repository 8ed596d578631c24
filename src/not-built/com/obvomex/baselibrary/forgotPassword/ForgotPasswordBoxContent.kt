/*
 * Composes a box that first shows an empty text element and then runs the caller's content inside
 * the same group. The text element's style combines textStyle with a colour taken from the theme
 * entry's hex string and alpha. v_2.e is used when any of these is missing or fails to parse. Only
 * the low bits of flags are passed on to the content.
 */
package com.obvomex.baselibrary.forgotPassword

import app.interop.i_2
import android.graphics.Color
import androidx.compose.ui.e_2
import app.cache.util.z_2
import i1.v_2
import i1.x_2
import k0.h5_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import q0.d_2
import q0.j3_2
import q0.j_2
import q0.o2_2
import themecolors.ThemeColor
import v1.t_2

class ForgotPasswordBoxContent(
    val textStyle: z_2,
    val colorInfo: Ref.ObjectRef<ThemeColor>,
    val content: Function2<j_2, Int, Unit>,
    val flags: Int
) : Lambda<Unit>(2), Function2<j_2, Int, Unit> {
    override fun invoke(
        composer: j_2,
        changed: Int
    ) {
        // This skips only when bit 2 is set and bits 1 and 8 are clear: changed = 2 passes, but 3
        // or 10 does not.
        if ((changed and 0xb) == 2 && composer.t()) {
            composer.y()
        } else {
            val itemTextStyle: z_2 = textStyle
            composer.f(733328855)
            val itemModifier = e_2.a_2.b
            val measurePolicy = i_2.c(c1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val currentCompositeKeyHash = composer.D()
            val localMap = composer.A()
            val factory = x1.e_2.a_2.b_4
            val materializer = t_2.a(itemModifier)
            // A w() that is not a q0.d_2 ends the call with e9.d_2.M() and a NullPointerException.
            if (composer.w() !is d_2<*>) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(factory)
            } else {
                composer.B()
            }
            j3_2.a(composer, measurePolicy, x1.e_2.a_2.f_4)
            j3_2.a(composer, localMap, x1.e_2.a_2.e_4)
            val setKeyHash = x1.e_2.a_2.i
            // The key hash is stored again on the n() path or when g() no longer equals the
            // current value.
            if (composer.n() || composer.g() != currentCompositeKeyHash) {
                a0.j_2.b(currentCompositeKeyHash, composer, currentCompositeKeyHash, setKeyHash)
            }
            ik.m_2.d(0, materializer, o2_2(composer), composer, 2058660585)
            val value = colorInfo.element
            // Falls back to the default color when alpha or color is missing or the color cannot be parsed
            val safeBorderColor = run {
                if (value != null) {
                    val colorAlpha: Float? = value.alpha
                    val colorHex: String? = value.color
                    if (colorAlpha != null && colorHex != null) {
                        try {
                            // The alpha is multiplied by 255, e.g. 0.5 gives 127.5 before
                            // yb.a_2.r. Color.parseColor throws IllegalArgumentException for a
                            // malformed hex string, which lands in the catch.
                            val scaledAlpha = colorAlpha * 255.0f
                            return@run x_2.b(j3.a_2.c(Color.parseColor(colorHex), yb.a_2.r(scaledAlpha)))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                v_2.e
            }
            h5_2.b(
                "",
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
                z_2.a(16777214, safeBorderColor, 0L, 0L, 0L, null, itemTextStyle, null, null, null),
                composer,
                6,
                0,
                65534
            )
            // Only bits 0xe of flags are forwarded, e.g. flags = 0x17 gives 6.
            val contentChanged: Int = flags and 0xe
            content.invoke(composer, contentChanged)
            // These closing calls end, innermost first, the groups opened from
            // composer.f(733328855) onward, so their order must match.
            composer.E()
            composer.F()
            composer.E()
            composer.E()
        }
    }
}
