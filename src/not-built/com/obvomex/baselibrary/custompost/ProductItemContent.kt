/*
 * Draws one product-list entry for the index it is given, reading the ProductItem from products
 * and laying out a white card: an image pager or a placeholder image, page dots, the title, a
 * rating row, prices, optional discount and badge labels and, when listView allows it, cart
 * controls. listView supplies the text styles and the helpers that decide what the rating, price,
 * discount, badge and cart parts show. A remembered quantity holder, seeded from
 * item.cartQuantity, decides between the stepper and the add button and is passed to the click
 * actions that change it. Clicks go to separate action objects: ProductClickAction on the card,
 * DecreaseQuantityAction and IncreaseQuantityAction on the stepper icons, ResetQuantityAction on
 * the stepper frame and AddToCartAction on the add button. Every layout section repeats the same
 * composer call sequence, and the runs of E and F calls after each group must stay in step with
 * the sections opened before them.
 */
package com.obvomex.baselibrary.custompost

import app.interop.a1_2
import app.interop.f1_2
import app.interop.q_2
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.text.Html
import androidx.compose.foundation.layout.VerticalAlignElement
import app.dalnerio.android.R
import c0.u_2
import com.google.android.gms.internal.measurement.f9_2
import h0.k_2
import i1.x_2
import ik.m_2
import k0.b2_2
import k0.h5_2
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import model.ProductItem
import q0.j3_2
import q0.j_2
import q0.o2_2
import v1.t_2
import x.q0_2

/**
 * Item content of the product list: image pager or placeholder, title, rating,
 * prices, discount and badge labels and the cart quantity controls.
 */
class ProductItemContent(
    @JvmField val products: o4.a_2<ProductItem>,
    @JvmField val scope: a0.r,
    @JvmField val listView: AMSProductListComposeView,
    @JvmField val cartUpdater: o1.a_2,
) : Lambda<Unit>(4), Function4<u_2, Int, j_2, Int, Unit> {

    /**
     * Called with the list position in index and the composer that every later call shares. It
     * returns nothing and works only through the composer calls. changedFlags is adjusted before
     * it is tested.
     */
    override fun invoke(itemScope: u_2, index: Int, composer: j_2, changedFlags: Int) {
        // Only when the 0x70 bits of changedFlags are all clear, 32 or 16 is ORed in depending on
        // composer.j(index). For example, changedFlags 0 gives 32 when j returns true and 16 when
        // it returns false. If any 0x70 bit is set, changedFlags is kept as it is.
        val flags = if ((changedFlags and 0x70) == 0) {
            changedFlags or (if (composer.j(index)) 32 else 16)
        } else {
            changedFlags
        }
        // The whole body is bypassed only when flags masked with 0x2d1 equals 144 and composer.t()
        // is true. For example, changedFlags 128 with j false gives flags 144, and 144 and 0x2d1
        // is 144, so only composer.y() runs.
        if ((flags and 0x2d1) == 144 && composer.t()) {
            composer.y()
        } else {
            // item can be null. The ratio, quantity and corner steps below reach it through safe
            // calls.
            val item = products.c(index)

            // Image aspect ratio comes as "width:height"
            val wRatio = Ref.ObjectRef<String>()
            // Both parts start as "1", so the placeholder keeps a 1:1 ratio when imageRatio is
            // null or empty.
            wRatio.element = "1"
            val hRatio = Ref.ObjectRef<String>()
            hRatio.element = "1"
            // A ratio such as "4:3" gives wRatio "4" and hRatio "3". The value must contain a
            // colon with a number on each side, because the placeholder branch converts both parts
            // with toFloat.
            if (!item?.imageRatio.isNullOrEmpty()) {
                wRatio.element = item?.imageRatio?.split(":")?.get(0) ?: "1"
                hRatio.element = item?.imageRatio?.split(":")?.get(1) ?: "1"
            }

            composer.f(-492369756)
            // A new holder built from item?.cartQuantity is made only when composer.g() returns
            // the j_2.a_2.a marker. Otherwise the holder returned by g is used again, so the
            // quantity survives later passes.
            var rememberedQuantity = composer.g()
            val empty = j_2.a_2.a
            if (rememberedQuantity == empty) {
                rememberedQuantity = androidx.activity.p_2.K(item?.cartQuantity)
                composer.C(rememberedQuantity)
            }
            composer.E()
            @Suppress("UNCHECKED_CAST")
            val quantityState = rememberedQuantity as q0.h1_2<Int?>
            // Whenever the item reports cartQuantity 0, the held value is set back to 0 on every
            // pass. A holder still showing 3 therefore switches to the add button once the item
            // reads 0.
            if (item != null && item.cartQuantity == 0) {
                quantityState.value = 0
            }

            val corner = Ref.FloatRef()
            val zero = 0f
            corner.element = zero
            // Only the exact string "soft_corner" gives a 10 radius. Any other value, or a null
            // item, gives 0. The same radius shapes the card, the image box and the placeholder
            // clip.
            corner.element = if (item?.cornerStyle == "soft_corner") 10f else zero

            val modifier = androidx.compose.ui.e_2.a_2.b
            val fillWidth = androidx.compose.foundation.layout.f_2.a
            val outerPadding = 9f
            // The filled-width card gets 9 on three of its four padding arguments and 0 on the
            // second.
            val cardModifier = androidx.compose.foundation.layout.e_2.f(
                androidx.compose.foundation.layout.f_2.n(fillWidth), outerPadding, zero, outerPadding, outerPadding
            )
            // A click on the card runs ProductClickAction with listView and the item. The
            // background is opaque white, using the corner radius computed above.
            val cardBackground = androidx.compose.foundation.c_2.b(
                androidx.compose.foundation.e_2.c(cardModifier, ProductClickAction(listView, item)),
                x_2.e(255, 255, 255), g0.g_2.a(corner.element)
            )

            // Outer card box
            composer.f(733328855)
            val topStart = c1.a_2.a_3.a
            val cardPolicy = a0.i_2.c(topStart, false, composer)
            composer.f(-1323940314)
            val cardKeyHash = composer.D()
            val cardLocalMap = composer.A()
            val nodeConstructor = x1.e_2.a_2.b_4
            val cardContent = t_2.a(cardBackground)
            // If composer.w() is not a q0.d_2, e9.d_2.M() is called and a NullPointerException is
            // thrown, so nothing more of the entry is laid out. Every section below repeats this
            // check.
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            // composer.n() picks between x(nodeConstructor) and B(). The same n() result also
            // forces the key hash to be written a few lines below.
            if (composer.n()) {
                composer.x(nodeConstructor)
            } else {
                composer.B()
            }
            val setMeasurePolicy = x1.e_2.a_2.f_4
            j3_2.a(composer, cardPolicy, setMeasurePolicy)
            val setLocalMap = x1.e_2.a_2.e_4
            j3_2.a(composer, cardLocalMap, setLocalMap)
            val setKeyHash = x1.e_2.a_2.i
            // The key hash goes through a0.j_2.b when n() is true or when g() returns something
            // other than cardKeyHash.
            if (composer.n() || composer.g() != cardKeyHash) {
                a0.j_2.b(cardKeyHash, composer, cardKeyHash, setKeyHash)
            }
            m_2.d(0, cardContent, o2_2(composer), composer, 2058660585)
            val boxScope = androidx.compose.foundation.layout.b_2.a

            // Column with image and title
            composer.f(-483455358)
            // The column, holding the image box and the page dots, uses a0.c_2.c and c1.a_2.a_3.k
            // for its policy.
            val columnPolicy = q_2.a(a0.c_2.c, c1.a_2.a_3.k, composer)
            composer.f(-1323940314)
            val columnKeyHash = composer.D()
            val columnLocalMap = composer.A()
            val columnContent = t_2.a(modifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(nodeConstructor)
            } else {
                composer.B()
            }
            // hf.b_2.a takes the place of the two j3_2.a calls the card used, applying the policy
            // and local map in one call. The key hash is written when it returns true or when g()
            // differs.
            if (hf.b_2.a(composer, columnPolicy, setMeasurePolicy, composer, columnLocalMap, setLocalMap) ||
                composer.g() != columnKeyHash
            ) {
                a0.j_2.b(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            columnContent.b(o2_2(composer), composer, 0)
            composer.f(2058660585)

            // Image box
            val imageBoxModifier = androidx.compose.foundation.c_2.b(
                androidx.compose.foundation.layout.f_2.n(fillWidth),
                x_2.e(255, 255, 255), g0.g_2.a(corner.element)
            )
            composer.f(733328855)
            val imageBoxPolicy = a0.i_2.c(topStart, false, composer)
            composer.f(-1323940314)
            val imageBoxKeyHash = composer.D()
            val imageBoxLocalMap = composer.A()
            val imageBoxContent = t_2.a(imageBoxModifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(nodeConstructor)
            } else {
                composer.B()
            }
            if (hf.b_2.a(composer, imageBoxPolicy, setMeasurePolicy, composer, imageBoxLocalMap, setLocalMap) ||
                composer.g() != imageBoxKeyHash
            ) {
                a0.j_2.b(imageBoxKeyHash, composer, imageBoxKeyHash, setKeyHash)
            }
            m_2.d(0, imageBoxContent, o2_2(composer), composer, 2058660585)
            // pagerState is created before the image branch so that the page indicator below can
            // read it whichever branch runs.
            val pagerState = a1_2.O(composer, 0)
            val images = item?.images
            // A non-empty image list gives a pager with one page per image. Each page is drawn by
            // ProductImagePagerContent, which receives the selected-image holder, the ratio refs
            // and the corner radius.
            if (images != null && images.size > 0) {
                composer.f(1997156642)
                composer.f(-492369756)
                var rememberedImage = composer.g()
                if (rememberedImage == empty) {
                    // The selected image starts as the first URL and, like the quantity, is
                    // created only when g() returns the marker.
                    rememberedImage = androidx.activity.p_2.K(images[0])
                    composer.C(rememberedImage)
                }
                composer.E()
                @Suppress("UNCHECKED_CAST")
                val selectedImage = rememberedImage as q0.h1_2<String>
                sa.b_2.a(
                    images.size, null, pagerState, false, 0.0f, null, null, null, null, false,
                    y0.b_2.b(
                        composer, 541340565,
                        ProductImagePagerContent(selectedImage, item, pagerState, wRatio, hRatio, corner)
                    ),
                    composer, 0, 6, 1018
                )
                composer.E()
            } else {
                composer.f(1997161040)
                val cropImage = item?.cropImage
                // The item's cropImage flag picks the content scale: true picks v1.f_2.a_2.a and
                // false picks v1.f_2.a_2.c.
                val contentScale = if (cropImage!!) v1.f_2.a_2.a else v1.f_2.a_2.c
                // With no images, the img_placeholder drawable fills the box at wRatio/hRatio, for
                // example "4:3" gives 4f / 3f = 1.333. It is clipped to the corner radius and
                // aligned with c1.a_2.a_3.e.
                q0_2.a(
                    androidx.activity.p_2.L(R.drawable.img_placeholder, composer), "",
                    boxScope.a(
                        androidx.activity.r.s(
                            androidx.compose.foundation.layout.d_2.a(
                                androidx.compose.foundation.layout.f_2.c,
                                wRatio.element.toFloat() / hRatio.element.toFloat()
                            ),
                            g0.g_2.a(corner.element)
                        ),
                        c1.a_2.a_3.e
                    ),
                    null, contentScale, 0.0f, null, composer, 48, 104
                )
                composer.E()
            }

            // Page indicator box
            val indicatorAlign = boxScope.a(fillWidth, c1.a_2.a_3.g)
            val spacing = 10f
            val indicatorModifier = androidx.compose.foundation.layout.e_2.f(indicatorAlign, zero, zero, zero, spacing)
            composer.f(733328855)
            val indicatorPolicy = a0.i_2.c(topStart, false, composer)
            composer.f(-1323940314)
            val indicatorKeyHash = composer.D()
            val indicatorLocalMap = composer.A()
            val indicatorContent = t_2.a(indicatorModifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(nodeConstructor)
            } else {
                composer.B()
            }
            if (hf.b_2.a(composer, indicatorPolicy, setMeasurePolicy, composer, indicatorLocalMap, setLocalMap) ||
                composer.g() != indicatorKeyHash
            ) {
                a0.j_2.b(indicatorKeyHash, composer, indicatorKeyHash, setKeyHash)
            }
            m_2.d(0, indicatorContent, o2_2(composer), composer, 2058660585)
            // The dot count is the image count, or 0 when images is null. pagerState.i() supplies
            // the current page, with white and light grey (235) as the two dot colors.
            listView.pageIndicator(
                item!!.images?.size ?: 0, pagerState.i(), x_2.e(255, 255, 255), x_2.e(235, 235, 235),
                composer, 36224
            )
            // This run of E and F calls follows the indicator, image box, column and card sections
            // opened above. Adding or removing one of those sections means changing this run to
            // match.
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()

            // Title
            var badgeText = ""
            // The name is parsed as HTML and reduced to plain text, so "Tea &amp; Cake" shows as
            // "Tea & Cake". A null name gives an empty title.
            val title = item.name?.let { Html.fromHtml(it, 0).toString() } ?: ""
            val titleModifier = androidx.compose.foundation.layout.e_2.f(modifier, spacing, spacing, spacing, zero)
            val titleStyle = listView.typography.f
            h5_2.b(
                title, titleModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null,
                titleStyle, composer, 48, 3120, 55292
            )

            // Rating row
            val ratingRowModifier = androidx.compose.foundation.layout.e_2.f(modifier, spacing, 5.7f, spacing, zero)
            // The rating row puts the star, the number and the label side by side, centered with
            // c1.a_2.a_3.i.
            composer.f(693286680)
            val rowArrangement = a0.c_2.a
            val centerVertically = c1.a_2.a_3.i
            val ratingRowPolicy = f1_2.a(rowArrangement, centerVertically, composer)
            composer.f(-1323940314)
            val ratingRowKeyHash = composer.D()
            val ratingRowLocalMap = composer.A()
            val ratingRowContent = t_2.a(ratingRowModifier)
            if (composer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            composer.s()
            if (composer.n()) {
                composer.x(nodeConstructor)
            } else {
                composer.B()
            }
            if (hf.b_2.a(composer, ratingRowPolicy, setMeasurePolicy, composer, ratingRowLocalMap, setLocalMap) ||
                composer.g() != ratingRowKeyHash
            ) {
                a0.j_2.b(ratingRowKeyHash, composer, ratingRowKeyHash, setKeyHash)
            }
            m_2.d(0, ratingRowContent, o2_2(composer), composer, 2058660585)
            // ratingInfo returns a pair. first decides whether the star is drawn, and second is
            // the label text shown after the number.
            val ratingInfo = listView.ratingInfo(item)
            val averageRating = item.averageRating
            // Float.toString formats the value, so "4" shows as "4.0" and "4.5" as "4.5". A null
            // or empty averageRating shows "0.0". A non-numeric string fails in toFloat.
            val rating = if (!averageRating.isNullOrEmpty()) averageRating.toFloat() else 0.0f
            composer.f(1997163615)
            // Only the star depends on ratingInfo.first. The number and the label are drawn either
            // way.
            if (ratingInfo.first) {
                val starPainter = b2.d_2.a(R.drawable.ic_star, composer)
                val starSize = 14f
                q0_2.a(
                    starPainter, "",
                    androidx.compose.foundation.layout.f_2.e(
                        androidx.compose.foundation.layout.f_2.m(modifier, starSize), starSize
                    ),
                    null, null, 0.0f, null, composer, 440, 120
                )
            }
            composer.E()
            val ratingModifier = androidx.compose.foundation.layout.e_2.f(modifier, 3.3f, zero, zero, zero)
            val ratingStyle = listView.textStyles.ratingStyle
            h5_2.b(
                rating.toString(), ratingModifier, x_2.e(111, 111, 111), 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, ratingStyle, composer, 432, 0, 65528
            )
            val ratingLabel = ratingInfo.second
            val ratingLabelModifier = a0.h1_2.h(
                androidx.compose.foundation.layout.e_2.f(modifier, 6.7f, zero, zero, zero)
            )
            val ratingLabelStyle = listView.textStyles.labelStyle
            h5_2.b(
                ratingLabel, ratingLabelModifier, x_2.e(111, 111, 111), 0L, null, null, null, 0L, null, null, 0L,
                0, false, 0, 0, null, ratingLabelStyle, composer, 384, 0, 65528
            )
            composer.E()
            composer.F()
            composer.E()
            composer.E()

            // Prices: sale price first and the regular price struck through
            val prices = listView.priceInfo(item)
            // priceInfo returns a pair with the regular price as first and the sale price as
            // second. A non-empty second selects the sale layout.
            val hasSalePrice = prices.second.length > 0
            val lineThrough = p2.i_2.d
            if (hasSalePrice) {
                composer.f(1037018884)
                val salePrice = prices.second
                val salePriceStyle = listView.textStyles.priceStyle
                // The sale price takes the upper slot with 8 top padding. The regular price goes
                // below it in grey 176 with the line-through decoration.
                h5_2.b(
                    salePrice, androidx.compose.foundation.layout.e_2.f(modifier, spacing, 8f, zero, zero),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, salePriceStyle,
                    composer, 48, 0, 65532
                )
                val regularPrice = prices.first
                val regularPriceStyle = listView.textStyles.priceStyle
                h5_2.b(
                    regularPrice, androidx.compose.foundation.layout.e_2.f(modifier, spacing, 1.3f, zero, spacing),
                    x_2.e(176, 176, 176), 0L, null, null, null, 0L, lineThrough, null, 0L, 0, false, 0, 0, null,
                    regularPriceStyle, composer, 100663728, 0, 65272
                )
                composer.E()
            } else {
                composer.f(1037019598)
                val regularPrice = prices.first
                val regularPriceStyle = listView.textStyles.priceStyle
                h5_2.b(
                    regularPrice, androidx.compose.foundation.layout.e_2.f(modifier, spacing, 8f, zero, zero),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, regularPriceStyle,
                    composer, 48, 0, 65532
                )
                val emptyPriceStyle = listView.textStyles.priceStyle
                // Without a sale price, an empty string still takes the lower slot, with the same
                // padding, color and line-through as the struck price in the sale layout.
                h5_2.b(
                    "", androidx.compose.foundation.layout.e_2.f(modifier, spacing, 1.3f, zero, spacing),
                    x_2.e(176, 176, 176), 0L, null, null, null, 0L, lineThrough, null, 0L, 0, false, 0, 0, null,
                    emptyPriceStyle, composer, 100663734, 0, 65272
                )
                composer.E()
            }
            composer.E()
            composer.F()
            composer.E()
            composer.E()

            // Discount label
            val discountText = listView.discountInfo(item).third
            val discountBackground = listView.discountInfo(item).first
            val discountTextColor = listView.discountInfo(item).second
            composer.f(1994054197)
            // The label is drawn only when all three strings are non-empty. Both color strings go
            // to Color.parseColor, which accepts forms such as "#RRGGBB" and throws
            // IllegalArgumentException on strings it cannot parse.
            if ((discountText.length > 0) and (discountBackground.length > 0) and (discountTextColor.length > 0)) {
                var discountWidth = 20f
                var discountHeight = 27f
                // The text "%" alone gets the smaller 20 by 27 box. Any other text, for example
                // "15%", gets 30 by 37.
                if (discountText != "%") {
                    discountWidth = 30f
                    discountHeight = 37f
                }
                val discountModifier = androidx.compose.foundation.layout.f_2.m(
                    androidx.compose.foundation.layout.f_2.e(
                        androidx.compose.foundation.layout.e_2.e(modifier, 13f, zero), discountHeight
                    ),
                    discountWidth
                )
                composer.f(733328855)
                val discountPolicy = a0.i_2.c(topStart, false, composer)
                composer.f(-1323940314)
                val discountKeyHash = e9.d_2.z(composer)
                val discountLocalMap = composer.A()
                val discountConstructor = x1.e_2.a_2.a()
                val discountContent = t_2.a(discountModifier)
                if (composer.w() !is q0.d_2) {
                    e9.d_2.M()
                    throw NullPointerException()
                }
                composer.s()
                if (composer.n()) {
                    composer.x(discountConstructor)
                } else {
                    composer.B()
                }
                j3_2.a(composer, discountPolicy, x1.e_2.a_2.c())
                j3_2.a(composer, discountLocalMap, x1.e_2.a_2.d())
                val discountSetKeyHash = x1.e_2.a_2.b()
                if (composer.n() || composer.g() != discountKeyHash) {
                    a0.j_2.b(discountKeyHash, composer, discountKeyHash, discountSetKeyHash)
                }
                m_2.d(0, discountContent, o2_2.a(composer), composer, 2058660585)
                // ic_discount_background fills the discount box and is tinted with the parsed
                // background color. The text is laid over it with 4.3 padding on both sides.
                b2_2.a(
                    b2.d_2.a(R.drawable.ic_discount_background, composer), "",
                    androidx.compose.foundation.layout.f_2.c(modifier),
                    x_2.b(Color.parseColor(discountBackground)), composer, 440, 0
                )
                val discountFill = androidx.compose.foundation.layout.f_2.c(modifier)
                val discountTextPadding = 4.3f
                val discountTextModifier = androidx.compose.foundation.layout.e_2.f(
                    discountFill, discountTextPadding, 7.3f, discountTextPadding, zero
                )
                val discountColor = x_2.b(Color.parseColor(discountTextColor))
                val discountStyle = listView.textStyles.labelStyle
                h5_2.b(
                    discountText, discountTextModifier, discountColor, 0L, null, null, null, 0L, null,
                    p2.h_2(3), 0L, 2, false, 1, 0, null, discountStyle, composer, 48, 3120, 54776
                )
                k_2.b(composer)
            }
            composer.E()

            // Badge label
            if (item.showBadge == 1 && item.badgeText.length > 0) {
                badgeText = item.badgeText
            }
            // badgeColors returns the text color as first and the background as second. Both are
            // fetched on every pass, but Color.parseColor sees them only when a badge is drawn.
            val badgeTextColor = listView.badgeColors(item).first
            val badgeBackground = listView.badgeColors(item).second
            composer.f(1994056316)
            if (badgeText.length > 0) {
                val badgeStyle = listView.textStyles.labelStyle
                val badgeColor = x_2.b(Color.parseColor(badgeTextColor))
                // The badge is aligned with c1.a_2.a_3.c inside the card box, with a 6 margin and
                // a rounded background of the parsed color.
                val badgeAlign = boxScope.a(modifier, c1.a_2.a_3.c)
                val badgeMargin = 6f
                val badgeModifier = androidx.compose.foundation.c_2.b(
                    androidx.compose.foundation.layout.e_2.e(badgeAlign, badgeMargin, badgeMargin),
                    x_2.b(Color.parseColor(badgeBackground)), g0.g_2.a(3)
                )
                val badgePadding = 4f
                h5_2.b(
                    badgeText,
                    androidx.compose.foundation.layout.e_2.f(badgeModifier, badgePadding, 0.7f, badgePadding, zero),
                    badgeColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, badgeStyle,
                    composer, 0, 0, 65528
                )
            }
            composer.E()

            // Cart controls
            val showCart = listView.isCartEnabled(item)
            composer.f(-1353078471)
            if (showCart) {
                val quantity = quantityState.value
                val topEnd = c1.a_2.a_3.h
                val tintFilter = i1.n_2.a
                // A null or non-zero held quantity shows the minus, count and plus stepper.
                // Exactly 0 shows the single add button. For example, cartQuantity 2 shows a
                // stepper reading "2".
                if (quantity == null || quantity != 0) {
                    composer.f(1994059087)
                    // Clicking the stepper's frame runs ResetQuantityAction. The minus and plus
                    // icons each have their own click action.
                    val stepperModifier = androidx.compose.foundation.e_2.c(
                        wd.b_2.f(
                            androidx.compose.foundation.layout.e_2.f(
                                androidx.compose.foundation.layout.f_2.m(
                                    androidx.compose.foundation.layout.f_2.e(boxScope.a(modifier, topEnd), 37f), 72f
                                ),
                                zero, zero, spacing, spacing
                            ),
                            1f, x_2.e(26, 26, 26), g0.g_2.a(6)
                        ),
                        ResetQuantityAction(cartUpdater)
                    )
                    // The stepper box has the same 37 in f_2.e as the add button. It differs only
                    // by 72 in f_2.m where the add button has 37, and it shares the same top-end
                    // alignment, padding and 1f outline.
                    composer.f(733328855)
                    val stepperPolicy = a0.i_2.c(topStart, false, composer)
                    composer.f(-1323940314)
                    val stepperKeyHash = e9.d_2.z(composer)
                    val stepperLocalMap = composer.A()
                    val stepperConstructor = x1.e_2.a_2.a()
                    val stepperContent = t_2.a(stepperModifier)
                    if (composer.w() !is q0.d_2) {
                        e9.d_2.M()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.x(stepperConstructor)
                    } else {
                        composer.B()
                    }
                    j3_2.a(composer, stepperPolicy, x1.e_2.a_2.c())
                    j3_2.a(composer, stepperLocalMap, x1.e_2.a_2.d())
                    val stepperSetKeyHash = x1.e_2.a_2.b()
                    if (composer.n() || composer.g() != stepperKeyHash) {
                        a0.j_2.b(stepperKeyHash, composer, stepperKeyHash, stepperSetKeyHash)
                    }
                    stepperContent.b(o2_2.a(composer), composer, 0)
                    composer.f(2058660585)
                    val stepperFill = androidx.compose.foundation.layout.f_2.c(modifier)
                    composer.f(693286680)
                    val stepperRowPolicy = f1_2.a(rowArrangement, centerVertically, composer)
                    composer.f(-1323940314)
                    val stepperRowKeyHash = e9.d_2.z(composer)
                    val stepperRowLocalMap = composer.A()
                    val stepperRowConstructor = x1.e_2.a_2.a()
                    val stepperRowContent = t_2.a(stepperFill)
                    if (composer.w() !is q0.d_2) {
                        e9.d_2.M()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.x(stepperRowConstructor)
                    } else {
                        composer.B()
                    }
                    j3_2.a(composer, stepperRowPolicy, x1.e_2.a_2.c())
                    j3_2.a(composer, stepperRowLocalMap, x1.e_2.a_2.d())
                    val stepperRowSetKeyHash = x1.e_2.a_2.b()
                    if (composer.n() || composer.g() != stepperRowKeyHash) {
                        a0.j_2.b(stepperRowKeyHash, composer, stepperRowKeyHash, stepperRowSetKeyHash)
                    }
                    m_2.d(0, stepperRowContent, o2_2.a(composer), composer, 2058660585)
                    val minusPainter = b2.d_2.a(R.drawable.ic_minus, composer)
                    val minusPadding = androidx.compose.foundation.layout.e_2.d(modifier, outerPadding)
                    val iconSize = 8f
                    // DecreaseQuantityAction receives the quantity holder, the item and listView.
                    // The icon gets 9 padding and size 8.
                    val minusModifier = androidx.compose.foundation.e_2.c(
                        androidx.compose.foundation.layout.f_2.j(minusPadding, iconSize),
                        DecreaseQuantityAction(quantityState, item, listView)
                    )
                    val minusColor = x_2.e(26, 26, 26)
                    val sdkInt = Build.VERSION.SDK_INT
                    // From API 29, tintFilter.a builds the tint from the color and 5. Below that,
                    // a PorterDuffColorFilter is built from the converted color and i1.a_2.b(5).
                    // The plus and add icons repeat the same choice.
                    val minusFilter: ColorFilter = if (sdkInt >= 29) {
                        tintFilter.a(minusColor, 5)
                    } else {
                        PorterDuffColorFilter(x_2.i(minusColor), i1.a_2.b(5))
                    }
                    q0_2.a(
                        minusPainter, "", minusModifier, null, null, 0.0f, i1.m_2(minusColor, 5, minusFilter),
                        composer, 1572920, 56
                    )
                    // The count is read from the holder on each pass, so a change made by the
                    // minus or plus action appears here.
                    val quantityText = quantityState.value.toString()
                    val quantityAlign = VerticalAlignElement()
                    h5_2.b(
                        quantityText, quantityAlign, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 0, 0, 131068
                    )
                    val plusPainter = b2.d_2.a(R.drawable.ic_plus, composer)
                    // IncreaseQuantityAction gets the same three values as the decrease action,
                    // with an identical icon size and padding.
                    val plusModifier = androidx.compose.foundation.e_2.c(
                        androidx.compose.foundation.layout.f_2.j(
                            androidx.compose.foundation.layout.e_2.d(modifier, outerPadding), iconSize
                        ),
                        IncreaseQuantityAction(quantityState, item, listView)
                    )
                    val plusColor = x_2.e(26, 26, 26)
                    val plusFilter: ColorFilter = if (sdkInt >= 29) {
                        tintFilter.a(plusColor, 5)
                    } else {
                        PorterDuffColorFilter(x_2.i(plusColor), i1.a_2.b(5))
                    }
                    q0_2.a(
                        plusPainter, "", plusModifier, null, null, 0.0f, i1.m_2(plusColor, 5, plusFilter),
                        composer, 1572920, 56
                    )
                    // This run of E and F calls follows the stepper row and stepper box opened in
                    // this branch, together with the branch's own f(1994059087).
                    composer.E()
                    composer.F()
                    composer.E()
                    composer.E()
                    composer.E()
                    composer.F()
                    composer.E()
                    composer.E()
                    composer.E()
                } else {
                    composer.f(1994057526)
                    val addAlign = boxScope.a(modifier, topEnd)
                    val addSize = 37f
                    // AddToCartAction is the only action that receives both the quantity holder
                    // and cartUpdater, along with the item and listView.
                    val addModifier = androidx.compose.foundation.e_2.c(
                        wd.b_2.f(
                            androidx.compose.foundation.layout.e_2.f(
                                androidx.compose.foundation.layout.f_2.m(
                                    androidx.compose.foundation.layout.f_2.e(addAlign, addSize), addSize
                                ),
                                zero, zero, spacing, spacing
                            ),
                            1f, x_2.e(26, 26, 26), g0.g_2.a(6)
                        ),
                        AddToCartAction(quantityState, cartUpdater, item, listView)
                    )
                    composer.f(733328855)
                    val addPolicy = a0.i_2.c(topStart, false, composer)
                    composer.f(-1323940314)
                    val addKeyHash = e9.d_2.z(composer)
                    val addLocalMap = composer.A()
                    val addConstructor = x1.e_2.a_2.a()
                    val addContent = t_2.a(addModifier)
                    if (composer.w() !is q0.d_2) {
                        e9.d_2.M()
                        throw NullPointerException()
                    }
                    composer.s()
                    if (composer.n()) {
                        composer.x(addConstructor)
                    } else {
                        composer.B()
                    }
                    j3_2.a(composer, addPolicy, x1.e_2.a_2.c())
                    j3_2.a(composer, addLocalMap, x1.e_2.a_2.d())
                    val addSetKeyHash = x1.e_2.a_2.b()
                    if (composer.n() || composer.g() != addKeyHash) {
                        a0.j_2.b(addKeyHash, composer, addKeyHash, addSetKeyHash)
                    }
                    m_2.d(0, addContent, o2_2.a(composer), composer, 2058660585)
                    val addPainter = b2.d_2.a(R.drawable.ic_plus, composer)
                    val addIconModifier = androidx.compose.foundation.layout.e_2.d(modifier, outerPadding)
                    val addColor = x_2.e(26, 26, 26)
                    // The SDK version is read again here because sdkInt exists only inside the
                    // stepper branch.
                    val addFilter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                        tintFilter.a(addColor, 5)
                    } else {
                        PorterDuffColorFilter(x_2.i(addColor), i1.a_2.b(5))
                    }
                    q0_2.a(
                        addPainter, "", addIconModifier, null, null, 0.0f, i1.m_2(addColor, 5, addFilter),
                        composer, 1573304, 56
                    )
                    composer.E()
                    composer.F()
                    composer.E()
                    composer.E()
                    composer.E()
                }
            }
            // This final run follows the cart section, the card's column and the card box itself.
            // It has to match the sections opened since the card began.
            composer.E()
            composer.E()
            composer.F()
            composer.E()
            composer.E()
            // f9_2.d receives a modifier built from scope and is the last call made for the entry.
            f9_2.d(a0.r.a(scope, modifier), composer)
        }
    }
}
