/*
 * Composes one pager page. It records the image at the pager's current page as the selected URL.
 * It lays out a column holding this page's image, with an aspect ratio taken from two numeric
 * strings and a shape from cornerRadius. It then keeps a stored icon holder set to the heart
 * drawable. Both page and pagerState.i() must be valid indexes into product.images.
 */
package com.obvomex.baselibrary.custompost

import app.interop.q_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import products.Product
import q0.h1_2
import q0.j3_2
import q0.j_2
import q0.o2_2
import v1.t_2

class ProductImagePagerContent(
    val selectedImageUrl: h1_2<String>,
    val product: Product,
    val pagerState: sa.h_2,
    val widthRatioText: Ref.ObjectRef<String>,
    val heightRatioText: Ref.ObjectRef<String>,
    val cornerRadius: ik.y_2
) : Lambda<Unit>(4), Function4<sa.f_2, Int, j_2, Int, Unit> {
    override fun invoke(
        pagerScope: sa.f_2,
        page: Int,
        composer: j_2,
        changed: Int
    ) {
        // This skips only when bit 128 is set and bits 1 and 512 are clear: changed = 128 passes,
        // but 129 or 640 does not.
        if ((changed and 0x281) == 128 && composer.t()) {
            composer.y()
        } else {
            // Indexes by the pager's current page rather than the page argument, so every page
            // composed writes the same selection; the painter below takes the page's own image.
            val productImage = product.images[pagerState.i()]
            selectedImageUrl.value = productImage

            // fillImage chooses which of the two v1.f_2.a_2 scales is passed to the image below.
            val contentScale = if (product.fillImage) v1.f_2.a_2.a else v1.f_2.a_2.c
            val painter = androidx.activity.p_2.L(product.images[page], composer)
            val alignment = c1.a_2.a_3.l

            // Column layout holding the product image
            composer.f(-483455358)
            val modifier = androidx.compose.ui.e_2.a_2.b
            val measurePolicy = q_2.a(a0.c_2.c, alignment, composer)
            composer.f(-1323940314)
            val compoundKeyHash = composer.D()
            val localMap = composer.A()
            val factory = x1.e_2.a_2.b_4
            val materializer = t_2.a(modifier)
            // If w() is not a q0.d_2, e9.d_2.M() runs and a NullPointerException is thrown, so
            // nothing below is emitted.
            if (composer.w() !is q0.d_2<*>) {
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
            val setCompoundKeyHash = x1.e_2.a_2.i
            if (composer.n() || composer.g() != compoundKeyHash) {
                a0.j_2.b(compoundKeyHash, composer, compoundKeyHash, setCompoundKeyHash)
            }
            ik.m_2.d(0, materializer, o2_2(composer), composer, 2058660585)

            // The aspect ratio is the width text divided by the height text as floats; e.g. "4"
            // and "3" give about 1.333, and a non-numeric string throws NumberFormatException.
            x.q0_2.a(
                painter,
                "",
                androidx.activity.r.s(
                    androidx.compose.foundation.layout.d_2.a(
                        androidx.compose.foundation.layout.f_2.c,
                        widthRatioText.element.toFloat() / heightRatioText.element.toFloat()
                    ), g0.g_2.a(cornerRadius.s)
                ).k(
                    HorizontalAlignElement(alignment)
                ),
                null,
                contentScale,
                0.0f,
                null,
                composer,
                48,
                104
            )
            // These closing calls end, innermost first, the groups opened from
            // composer.f(-483455358) onward, so their count and order must stay matched.
            composer.E()
            composer.F()
            composer.E()
            composer.E()

            composer.f(-492369756)
            var iconState: Any? = composer.g()
            // When g() yields the j_2.a_2.a marker, a holder is built from ic_heart and passed to
            // C. Any other result is reused as the holder.
            if (iconState == j_2.a_2.a) {
                iconState = androidx.activity.p_2.K(app.dalnerio.android.R.drawable.ic_heart)
                composer.C(iconState)
            }
            composer.E()
            @Suppress("UNCHECKED_CAST")
            (iconState as h1_2<Int>).value = app.dalnerio.android.R.drawable.ic_heart
        }
    }
}
