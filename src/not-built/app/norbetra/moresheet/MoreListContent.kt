/*
 * Fills the lazy list scope with fragment.moreItems.size entries, each drawn by one
 * MoreItemContent built here with the shared holders, so all rows read and overwrite the same
 * colour and filter holders.
 */
package app.norbetra.moresheet

import i1.w_2

import ik.a0_2
import ik.b0_2

class MoreListContent(
    val fragment: MoreBottomSheetFragment,
    val textColorState: a0_2,
    val selectedTextColor: Long,
    val unselectedTextColor: Long,
    val iconTintState: a0_2,
    val selectedIconColor: Long,
    val unselectedIconColor: Long,
    val iconFilterState: b0_2<w_2>
) : ik.o_2(1), hk.l_2<Any?, Any?> {

    override fun invoke(scope: Any?): Any? {
        val lazyListScope = scope as b0.c_2
        // moreItems must be non-null when the list composes, or the !! throws.
        val size = fragment.moreItems!!.size

        b0.c_2.c(lazyListScope, size, null, y0.a_2(
            -1668746627, MoreItemContent(
                fragment = fragment,
                textColorState = textColorState,
                selectedTextColor = selectedTextColor,
                unselectedTextColor = unselectedTextColor,
                iconTintState = iconTintState,
                selectedIconColor = selectedIconColor,
                unselectedIconColor = unselectedIconColor,
                iconFilterState = iconFilterState
            ), true
        ), 6)
        return Unit
    }
}
