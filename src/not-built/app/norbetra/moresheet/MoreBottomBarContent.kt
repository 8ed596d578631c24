/*
 * Composes the sheet body for its fragment on each run. It copies the provider's list and settings
 * into the fragment, paints languageRoot, and turns the settings' colours and gradients into
 * colours and brushes through ComposeUtils. It then emits a box holding a column with a fixed
 * "Sample" chip and, depending on isGridView, either a lazy grid drawn by GridContentLambda or a
 * lazy list drawn by MoreListContent. The colour, tint, filter, brush and size holders are made
 * fresh on each run and handed to the item lambdas, which overwrite them item by item before
 * drawing. Nothing is drawn until moreDataProvider is set.
 */
package app.norbetra.moresheet

import app.interop.q_2
import app.interop.y0_2

import android.graphics.Color
import android.util.Log

import androidx.activity.r
import androidx.compose.foundation.layout.HorizontalAlignElement

import app.cache.util.z_2

import i1.p0_2
import i1.w_2
import i1.x_2

import ik.a0_2
import ik.b0_2
import ik.y_2

import k0.h5_2

import q0.j3_2
import q0.o2_2

import utils.ComposeUtils
import utils.ViewUtils

import v1.t_2

/**
 * Keeps only the fragment, so every composition reads the provider, views and styles current at
 * that moment.
 */
class MoreBottomBarContent(val fragment: MoreBottomSheetFragment) : ik.o_2(2), hk.p_2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as q0.j_2
        // When the masked flags equal 2 and composer.t() is true, the body is skipped, so the
        // fragment fields keep their last copied values.
        if (((changedArg as Number).toInt() and 11) == 2 && composer.t()) {
            composer.y()
        } else {
            val dataSource = fragment.moreDataProvider
            // With no provider, the method returns Unit having emitted nothing, and moreItems and
            // moreBottomBar are left untouched.
            if (dataSource != null) {
                // Copied into the fragment because MoreItemContent, MoreListContent and the grid
                // lambda read the list and settings from there, not from the provider.
                fragment.moreItems = dataSource.moreList
                val moreBottomBar = fragment.moreDataProvider!!.moreBottomBar
                fragment.moreBottomBar = moreBottomBar
                // This colour is optional; when present, languageRoot must already be set by
                // onCreateView or the !! throws.
                if (moreBottomBar?.moreViewBackgroundColor != null) {
                    Log.i("Base Library", "Inside View ------- bottomBarValue?.moreViewBackgroundColor")
                    fragment.languageRoot!!.setBackgroundColor(
                        ViewUtils.toColorInt(fragment.moreBottomBar?.moreViewBackgroundColor!!)
                    )
                }

                // Every setting read with !! below must be non-null, and so must moreBottomBar
                // itself, or a NullPointerException ends composition; only moreViewBackgroundColor
                // and columnCount may be absent.
                val backgroundGradient = ComposeUtils.toBrush(fragment.moreBottomBar?.backgroundGradient!!)
                val selectedItemBackground = ComposeUtils.toBrush(fragment.moreBottomBar?.selectedItemBackground!!)
                val selectedItemColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedItemColor!!)
                val selectedIconColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedIconColor!!)
                val selectedTextColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedTextColor!!)
                // Starts empty; MoreItemContent stores a tint filter or null into it for each item
                // it draws.
                val iconFilterState = b0_2<w_2>()
                val textColor = ComposeUtils.toColor(fragment.moreBottomBar?.textColor!!)
                val iconColor = ComposeUtils.toColor(fragment.moreBottomBar?.iconColor!!)
                val itemColor = ComposeUtils.toColor(fragment.moreBottomBar?.itemColor!!)
                val itemBackground = ComposeUtils.toBrush(fragment.moreBottomBar?.itemBackground!!)

                // Only the grid branch receives these two holders; the list branch never gets
                // them.
                val backgroundBrushState = b0_2<Any?>()
                val borderColorState = a0_2()
                val iconTintState = a0_2()
                val textColorState = a0_2()
                // The holders are new on every run, so the Sample text below always gets the
                // unselected textColor, even though items later overwrite it.
                textColorState.s = textColor

                // Defaults to 2 columns; any value other than 2 or 3 keeps the base text style and
                // image size set below.
                val columnCount = fragment.moreBottomBar?.columnCount ?: 2

                val sampleBoxColor = x_2.b(Color.parseColor("#e4e4e4"))

                val modifier = androidx.compose.ui.e_2.a_2.b
                val topCornerRadius = 15f
                val zeroDp = 0f
                val sheetModifier = androidx.compose.foundation.c_2.a(
                    r.s(modifier, g0.g_2.b(topCornerRadius, topCornerRadius, zeroDp, zeroDp)), backgroundGradient,
                    null, 6
                )
                composer.f(733328855)
                val topStart = c1.a_2.a_3.a
                val sheetPolicy = a0.i_2.c(topStart, false, composer)
                composer.f(-1323940314)
                val sheetKeyHash = composer.D()
                val sheetLocals = composer.A()
                val createNode = x1.e_2.a_2.b_4
                val sheetContent = t_2.a(sheetModifier)
                // The same guard precedes every node emitted here: if composer.w() is not a
                // q0.d_2, e9.d_2.M() is called and a NullPointerException is thrown.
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
                j3_2.a(composer, sheetPolicy, setMeasurePolicy)
                val setLocals = x1.e_2.a_2.e_4
                j3_2.a(composer, sheetLocals, setLocals)
                val setKeyHash = x1.e_2.a_2.i
                // The key hash goes through a0.j_2.b only when n() is true or g() differs from it;
                // the column and the sample box below do the same through hf.b_2.a.
                if (composer.n() || composer.g() != sheetKeyHash) {
                    a0.j_2.b(sheetKeyHash, composer, sheetKeyHash, setKeyHash)
                }
                sheetContent.b(o2_2<Any>(composer), composer, 0)
                composer.f(2058660585)

                // Nested inside the box, the column reuses the createNode, setMeasurePolicy,
                // setLocals and setKeyHash references obtained for the box.
                composer.f(-483455358)
                val columnPolicy = q_2.a(a0.c_2.c, c1.a_2.a_3.k, composer)
                composer.f(-1323940314)
                val columnKeyHash = composer.D()
                val columnLocals = composer.A()
                val columnContent = t_2.a(modifier)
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
                if (hf.b_2.a(composer, columnPolicy, setMeasurePolicy, composer, columnLocals, setLocals) || composer.g() != columnKeyHash) {
                    a0.j_2.b(columnKeyHash, composer, columnKeyHash, setKeyHash)
                }
                ik.m_2.d(0, columnContent, o2_2<Any>(composer), composer, 2058660585)

                val smallSpace = 10f
                val itemPadding = 8f
                val sampleBoxSize = androidx.compose.foundation.layout.f_2.m(
                    androidx.compose.foundation.layout.e_2.f(modifier, 20f, smallSpace, itemPadding, itemPadding), 40f
                )
                val samplePadding = 4f
                val sampleBoxHeight = androidx.compose.foundation.layout.f_2.e(sampleBoxSize, samplePadding)
                val centerHorizontally = c1.a_2.a_3.l
                // The chip combines fixed sizes, centerHorizontally alignment, the value 7 and the
                // fixed sampleBoxColor, so only its text colour follows the settings.
                val sampleBoxModifier = androidx.compose.foundation.c_2.b(
                    r.s(sampleBoxHeight.k(HorizontalAlignElement(centerHorizontally)), g0.g_2.a(7f)), sampleBoxColor,
                    p0_2.a
                )
                composer.f(733328855)
                val samplePolicy = a0.i_2.c(topStart, false, composer)
                composer.f(-1323940314)
                val sampleKeyHash = composer.D()
                val sampleLocals = composer.A()
                val sampleContent = t_2.a(sampleBoxModifier)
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
                if (hf.b_2.a(composer, samplePolicy, setMeasurePolicy, composer, sampleLocals, setLocals) || composer.g() != sampleKeyHash) {
                    a0.j_2.b(sampleKeyHash, composer, sampleKeyHash, setKeyHash)
                }
                ik.m_2.d(0, sampleContent, o2_2<Any>(composer), composer, 2058660585)
                // Fixed label drawn with textColorState.s, which at this point still holds
                // textColor.
                h5_2.b(
                    "Sample", androidx.compose.foundation.layout.e_2.d(modifier, samplePadding), textColorState.s, 0L, null,
                    null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 54, 0, 131064
                )
                h0.k_2.b(composer)

                // isGridView is force-unwrapped, so settings without it throw here before either
                // branch runs.
                if (fragment.moreBottomBar?.isGridView!!) {
                    composer.f(-1883739974)
                    val textStyleState = b0_2<z_2>()
                    val isDarkTheme = fragment.isDarkTheme
                    // Base choice for column counts other than 2 and 3; since isDarkTheme is
                    // always true, this yields smallTextStyle.
                    textStyleState.s = if (isDarkTheme) {
                        fragment.smallTextStyle
                    } else {
                        fragment.subtitleTextStyle
                    }

                    val imageSize = y_2()

                    imageSize.s = 32
                    // The text style and value depend on the number of grid columns
                    when (columnCount) {
                        // Example with isDarkTheme true: 2 columns give bodyTextStyle and 37, 3
                        // columns give captionTextStyle and 35, and 4 columns keep smallTextStyle
                        // and 32.
                        2 -> {
                            textStyleState.s = if (isDarkTheme) {
                                fragment.bodyTextStyle
                            } else {
                                fragment.headerTextStyle
                            }
                            imageSize.s = 37
                        }
                        3 -> {
                            textStyleState.s = if (isDarkTheme) {
                                fragment.captionTextStyle
                            } else {
                                fragment.titleTextStyle
                            }
                            imageSize.s = 35
                        }
                    }
                    // Long lists get extra space at the bottom
                    val defaultBottomPadding = if (fragment.moreItems!!.size > 6 && columnCount == 2) 50f else smallSpace
                    val bottomPadding = if (fragment.moreItems!!.size > 15 && columnCount == 3) 50f else defaultBottomPadding
                    val gridCells = c0.a_2.a_3(columnCount)
                    val noPadding = 0.0f
                    val contentPadding = y0_2(noPadding, noPadding, noPadding, bottomPadding)
                    // GridContentLambda gets every holder, including the border, background brush,
                    // image size and text style ones that the list branch leaves out.
                    c0.f_2.a(
                        gridCells,
                        androidx.compose.foundation.layout.f_2.n(
                            androidx.compose.foundation.layout.e_2.f(modifier, itemPadding, itemPadding, itemPadding, zeroDp)
                        ), null, contentPadding, false, null, null, null, false,
                        GridContentLambda(
                            fragment, textColorState, selectedTextColor, textColor, borderColorState, selectedItemColor,
                            itemColor, backgroundBrushState, selectedItemBackground, itemBackground, iconTintState, selectedIconColor,
                            iconColor, iconFilterState, imageSize, textStyleState
                        ), composer,
                        48, 500
                    )
                    composer.E()
                } else {
                    composer.f(-1883732932)
                    // The list uses a single threshold: more than 15 items give 50, so 16 items
                    // get 50 and 10 items get 10; unlike the 2-column grid, 7 items do not trigger
                    // it.
                    val bottomPadding = if (fragment.moreItems!!.size > 15) 50f else smallSpace
                    val listModifier = androidx.compose.foundation.layout.e_2.f(modifier, itemPadding, itemPadding, itemPadding, zeroDp)
                    val noPadding = 0.0f
                    // MoreListContent receives only the text, tint and filter holders; the row
                    // text style is chosen inside MoreItemContent from isDarkTheme.
                    b0.a_2.a(
                        listModifier, null, y0_2(noPadding, noPadding, noPadding, bottomPadding), false,
                        a0.c_2.h_2(2f, true, a0.d_2.s), null, null, false,
                        MoreListContent(
                            fragment = fragment,
                            textColorState = textColorState,
                            selectedTextColor = selectedTextColor,
                            unselectedTextColor = textColor,
                            iconTintState = iconTintState,
                            selectedIconColor = selectedIconColor,
                            unselectedIconColor = iconColor,
                            iconFilterState = iconFilterState
                        ), composer, 24582, 234
                    )
                    composer.E()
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
        }
        // Unit is returned on every path, including the skipped and provider-less ones.
        return Unit
    }
}
