/*
 * Draws one list row for the given index. It resolves whether this row is selected, then writes
 * the matching text colour, icon tint and optional tint filter into holders shared with every
 * other row. It then emits a box, whose modifier carries MoreItemClickAction for the fragment and
 * this index, holding a row with an optional icon and an optional title. Because the holders are
 * shared, each row writes them before reading them, so a row's colours come from its own writes.
 */
package app.norbetra.moresheet

import android.graphics.PorterDuffColorFilter
import android.os.Build

import androidx.activity.p_2

import app.interop.f1_2

import com.google.android.gms.internal.measurement.f9_2

import i1.w_2
import i1.x_2

import ik.a0_2
import ik.b0_2

import k0.h5_2

import q0.j3_2
import q0.o2_2

import v1.t_2

import x.q0_2

/**
 * Holds the holders created by MoreBottomBarContent; rows write them in composition order, so
 * their values are meaningful only right after this row's writes.
 */
class MoreItemContent(
    val fragment: MoreBottomSheetFragment,
    val textColorState: a0_2,
    val selectedTextColor: Long,
    val unselectedTextColor: Long,
    val iconTintState: a0_2,
    val selectedIconColor: Long,
    val unselectedIconColor: Long,
    val iconFilterState: b0_2<w_2>
) : ik.o_2(4), hk.r<Any?, Any?, Any?, Any?, Any?> {

    override fun g(itemScope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as q0.j_2
        val changed = (changedArg as Number).toInt()
        // Example: with changed 0 and composer.j(index) true, dirty becomes 32; with j false it
        // becomes 16; if changed already has bits in 0x70, it is kept as is.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.j(index)) 32 else 16) else changed
        // Nothing changed for this row: let the composer skip it
        if ((dirty and 0x2d1) == 144 && composer.t()) {
            composer.y()
        } else {
            // Example: with items 0 to 2 composed in order and only item 1 having defaultSelected
            // 1, selectedIndex becomes 1; a later defaultSelected item is ignored because the
            // index is no longer -1.
            if (fragment.selectedIndex == -1 && fragment.moreItems!![index].defaultSelected == 1) {
                fragment.selectedIndex = index
            }

            // Only the selected index gets the selected colours; every other row, including all
            // rows while selectedIndex is still -1, gets the unselected ones.
            textColorState.s = if (fragment.selectedIndex != index) {
                unselectedTextColor
            } else {
                selectedTextColor
            }

            iconTintState.s = if (fragment.selectedIndex != index) {
                unselectedIconColor
            } else {
                selectedIconColor
            }

            // Non-tinted items store null, so no filter reaches their icon; tinted ones build a
            // filter from the current tint, with the same mode code 5 on both SDK paths.
            iconFilterState.s = if (fragment.moreItems!![index].tintIcon) {
                val tint = iconTintState.s
                i1.m_2(
                    tint, 5,
                    if (Build.VERSION.SDK_INT >= 29) i1.n_2.a.a(tint, 5)
                    else PorterDuffColorFilter(x_2.i(tint), i1.a_2.b(5))
                )
            } else {
                null
            }

            val itemModifier = androidx.compose.ui.e_2.a_2.b
            val columnModifier = androidx.compose.foundation.layout.e_2.d(
                androidx.compose.foundation.e_2.c(itemModifier, MoreItemClickAction(fragment, index)), 4f
            )
            composer.f(733328855)
            val boxPolicy = a0.i_2.c(c1.a_2.a_3.a, false, composer)
            composer.f(-1323940314)
            val boxKeyHash = composer.D()
            val boxLocals = composer.A()
            val createNode = x1.e_2.a_2.b_4
            val boxContent = t_2.a(columnModifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(createNode)
            } else {
                composer.B()
            }
            val setMeasurePolicy = x1.e_2.a_2.f_4
            j3_2.a(composer, boxPolicy, setMeasurePolicy)
            val setLocals = x1.e_2.a_2.e_4
            j3_2.a(composer, boxLocals, setLocals)
            val setKeyHash = x1.e_2.a_2.i
            if (composer.n() || composer.g() != boxKeyHash) {
                a0.j_2.b(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            ik.m_2.d(0, boxContent, o2_2<Any>(composer), composer, 2058660585)

            val rowModifier = androidx.compose.foundation.layout.e_2.d(androidx.compose.foundation.layout.f_2.c, 8f)
            val rowArrangement = a0.c_2.a
            composer.f(693286680)
            val rowPolicy = f1_2.a(rowArrangement, c1.a_2.a_3.i, composer)
            composer.f(-1323940314)
            val rowKeyHash = composer.D()
            val rowLocals = composer.A()
            val rowContent = t_2.a(rowModifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(createNode)
            } else {
                composer.B()
            }
            if (hf.b_2.a(composer, rowPolicy, setMeasurePolicy, composer, rowLocals, setLocals) || composer.g() != rowKeyHash) {
                a0.j_2.b(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            rowContent.b(o2_2<Any>(composer), composer, 0)
            composer.f(2058660585)
            composer.f(710801657)
            // With showIcon set, iconUrl must be non-null; every icon gets the same fixed content
            // description string and iconFilterState.s as its filter.
            if (fragment.moreBottomBar!!.showIcon) {
                val painter = p_2.L(fragment.moreItems!![index].iconUrl!!, composer)
                q0_2.a(
                    painter, "Javascript", androidx.compose.foundation.layout.f_2.j(itemModifier, 20f), null, null, 0.0f,
                    iconFilterState.s, composer, 432, 56
                )
                f9_2.d(androidx.compose.foundation.layout.e_2.d(itemModifier, 9f), composer)
            }
            composer.E()
            // The title goes through toString; since isDarkTheme is always true, the style picked
            // is bodyTextStyle.
            if (fragment.moreBottomBar!!.showTitle) {
                h5_2.b(
                    fragment.moreItems!![index].title.toString(), null, textColorState.s, 0L, null, null, null, 0L, null,
                    p2.h_2(3), 0L, 2, false, 1, 0, null,
                    if (fragment.isDarkTheme) {
                        fragment.bodyTextStyle
                    } else {
                        fragment.titleTextStyle
                    }, composer, 0, 3120, 54778
                )
            }
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
        }
        // Returns Unit whether the row was skipped or drawn.
        return Unit
    }
}
