/*
 * Draws one row of a paged product list as a Compose card. The left side holds a 134 dp image
 * area, and the right side holds the title, rating, price and badge. A discount tag is layered at
 * the top-left and a cart control at the bottom-right. The product is read from the
 * LazyPagingItems at the given index. Pricing, rating, badge colours, discount and cart visibility
 * are all taken from the AMSProductListComposeView helpers. Cart taps change a remembered
 * quantity, report it through updateCartQuantity and copy it into the product's quantity field,
 * and the cart control is redrawn from that quantity.
 */
package com.obvomex.baselibrary.custompost

import android.text.Html
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.dalnerio.android.R
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import model.ProductItem

/**
 * The class renders one product card for a row of a paged list. It reads the product from
 * itemsProvider, delegates pricing, rating, badge and cart rules to composeView, and uses
 * hapticFeedback for haptic feedback on cart taps.
 */
class ProductCardItem(
    val itemsProvider: LazyPagingItems<ProductItem>,
    val composeView: AMSProductListComposeView,
    val hapticFeedback: HapticFeedback
) {
    /**
     * Builds the full card for the row at index, using one product read from itemsProvider and
     * passing it to the composeView helpers as each section of the card is laid out.
     */
    @OptIn(ExperimentalPagerApi::class)
    @Composable
    fun renderProductItem(
        lazyItemsScope: LazyItemScope,
        index: Int
    ) {
        // Indexing LazyPagingItems returns null while that position is still a placeholder, which
        // is why the product is handled as nullable here.
        val item = itemsProvider[index]
        // The image ratio is stored as "width:height"
        var widthRatio = "1"
        var heightRatio = "1"
        // With "16:9", widthRatio is "16" and heightRatio is "9", so the image aspect ratio becomes 16 / 9
        // ≈ 1.78. With no ratio set, both stay "1" and the image is square.
        if (!item?.imageRatio.isNullOrEmpty()) {
            widthRatio =
                item?.imageRatio?.split(":")?.toTypedArray()?.get(0) ?: "1"
            heightRatio =
                item?.imageRatio?.split(":")?.toTypedArray()?.get(1) ?: "1"
        }
        // Holds the cart count across recompositions, starting from the product's cartQuantity. A
        // value of 0 selects the single plus button below, and any other value selects the
        // minus/count/plus stepper.
        val quantityState: MutableState<Int?> =
            remember { mutableStateOf(item?.cartQuantity) }
        // Only the image shape "soft_corner" rounds the image corners, to 10 dp. Any other value,
        // including null, gives square corners.
        val radius =
            if (item?.imageShape == "soft_corner") 10.dp else 0.dp
        // Stacks three layers in one Box: the image-and-details Row, then the discount tag, then
        // the cart control. The later layers draw on top of the Row.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = Color(0xFFF7F7F7))
                .padding(start = 9.dp, end = 9.dp, bottom = 9.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = Color.Transparent, shape = RoundedCornerShape(10.dp))
            ) {

                Column(
                    modifier = Modifier
                ) {
                    // The image area is a fixed 134 dp square with a white background, rounded by
                    // the same radius as the image itself.
                    Box(
                        modifier = Modifier
                            .size(134.dp)
                            .fillMaxHeight()
                            .background(
                                shape = RoundedCornerShape(radius),
                                color = Color(0xFFFFFFFF)
                            )
                    ) {
                        // A product with at least one image URL gets a swipeable pager with an
                        // indicator. With no images, the image area falls back to the bundled
                        // placeholder drawable.
                        if (item?.images != null && item.images.size > 0) {
                            val pagerState = rememberPagerState()
                            val selectedImageUrl: MutableState<String?> =
                                remember { mutableStateOf(item.images[0]) }
                            HorizontalPager(
                                count = item.images.size,
                                state = pagerState
                            ) {
                                // The URL at the pager position replaces the initial first entry
                                // of images.
                                selectedImageUrl.value = item.images[pagerState.currentPage]
                                // cropInPager decides whether each pager image fills its frame by
                                // cropping or is fitted inside it.
                                val contentScale =
                                    if (item.cropInPager) ContentScale.Crop else ContentScale.Fit
                                // Coil loads the URL for the page being composed, given as it, so
                                // each page shows its own image.
                                val painter = rememberAsyncImagePainter(item.images[it])
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // The image height follows the parsed ratio. With "3:4", the
                                    // ratio 3 / 4 = 0.75 makes the image taller than it is wide,
                                    // clipped to the same corner radius.
                                    Image(
                                        painter = painter,
                                        contentDescription = "",
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .aspectRatio(
                                                widthRatio.toFloat() / heightRatio.toFloat()
                                            )
                                            .clip(shape = RoundedCornerShape(radius))
                                            .align(Alignment.CenterHorizontally),
                                        contentScale = contentScale
                                    )
                                }
                                val favoriteIcon = remember { mutableStateOf(R.drawable.ic_heart) }
                                favoriteIcon.value = R.drawable.ic_heart
                            }
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .align(Alignment.BottomCenter)
                                    .padding(bottom = 10.dp)
                            ) {
                                // The indicator is given the image count, the pager's current page
                                // and two colours, so it redraws as the user swipes.
                                composeView.PagerIndicator(
                                    item.images.size,
                                    pagerState.currentPage,
                                    Color(255, 255, 255),
                                    Color(235, 235, 235)
                                )
                            }

                        } else {
                            // Fit is the default, and the product's isImageCropped flag switches
                            // the placeholder to Crop.
                            var contentScale = ContentScale.Fit

                            if (item?.isImageCropped!!)
                                contentScale = ContentScale.Crop

                            Column(
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The placeholder uses the same aspect ratio and corner clipping
                                // as real images, so cards without images keep the same layout.
                                Image(
                                    painter = rememberAsyncImagePainter(R.drawable.img_placeholder),
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .aspectRatio(
                                            widthRatio.toFloat() / heightRatio.toFloat()
                                        )
                                        .clip(shape = RoundedCornerShape(radius))
                                        .align(Alignment.CenterHorizontally),
                                    contentDescription = "",
                                    contentScale = contentScale
                                )
                            }

                        }
                    }
                }
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title is decoded as HTML before it is shown, so "Tea &amp; Cake"
                    // displays as "Tea & Cake". A null title shows an empty string.
                    Text(
                        text = itemsProvider[index]?.title?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_LEGACY).toString() } ?: "",
                        modifier = Modifier.padding(
                            start = 10.dp,
                            top = 13.dp,
                            end = 30.dp,
                            bottom = 0.dp,
                        ),
                        style = composeView.textStyles.titleStyle,
                    )

                    Row(
                        modifier = Modifier
                            .padding(
                                start = 10.dp,
                                top = 5.7.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            ),
                    ) {

                        // The first value of ratingInfo decides whether the star icon is drawn,
                        // and the second value is the count text shown after the rating.
                        val ratingInfo = composeView.ratingInfo(item!!)

                        // averageRating is read as numeric text, so "4.5" becomes 4.5f. A null or
                        // empty value gives 0f, which displays as "0.0".
                        val rating = if (!item.averageRating.isNullOrEmpty()) {
                            item.averageRating!!.toFloat()
                        } else 0f

                        val showRating: Boolean = ratingInfo.first

                        if (showRating) {
                            Image(
                                painter = painterResource(
                                    id = R.drawable.ic_star
                                ),
                                modifier = Modifier
                                    .width(14.dp)
                                    .height(14.dp),
                                contentDescription = ""
                            )
                        }

                        // The numeric rating is drawn whether or not the star is shown. Only the
                        // star icon depends on showRating.
                        Text(
                            text = rating.toString(),
                            modifier = Modifier
                                .padding(
                                    start = 3.3.dp,
                                ),
                            color = Color(0xFF6F6F6F),
                            style = composeView.textStyles.ratingStyle,
                        )

                        val ratingCount: String = ratingInfo.second

                        Text(
                            text = ratingCount,
                            modifier = Modifier
                                .padding(
                                    start = 6.7.dp,
                                )
                                .wrapContentHeight(Alignment.CenterVertically),
                            color = Color(0xFF6F6F6F),
                            style = composeView.textStyles.captionStyle,
                        )
                    }

                    Row(
                        modifier = Modifier
                            .padding(
                                start = 10.dp,
                                top = 5.7.dp,
                                end = 10.dp,
                                bottom = 0.dp
                            ),
                    ) {
                        // priceInfo returns two strings. When the second string is non-empty, it
                        // becomes the main price and the first is shown smaller, grey and struck
                        // through. Otherwise the first string alone is the price.
                        val prices = composeView.priceInfo(item!!)

                        if (prices.second.isNotEmpty()) {
                            Text(
                                text = prices.second,
                                style = composeView.textStyles.priceStyle
                            )

                            Text(
                                text = prices.first,
                                modifier = Modifier
                                    .align(Alignment.CenterVertically)
                                    .padding(
                                        start = 5.3.dp,
                                    ),
                                color = Color(0xFFB0B0B0),
                                style = composeView.textStyles.captionStyle,
                                textDecoration = TextDecoration.LineThrough,
                            )
                        } else {
                            Text(
                                text = prices.first,
                                style = composeView.textStyles.priceStyle
                            )
                        }
                    }

                    // The badge settings are read after the earlier non-null assertion on the
                    // product, so item can be used without a safe call from here.
                    val badgeStatus = item!!.badgeStatus

                    // The badge label shows only when badgeStatus is 1 and badgeText is not empty.
                    // Otherwise badgeText is empty and nothing is drawn.
                    val badgeText =
                        if (badgeStatus == 1 && item.badgeText.isNotEmpty()) {
                            item.badgeText
                        } else {
                            ""
                        }

                    // Both badge colours are colour strings that android.graphics.Color.parseColor
                    // must accept, such as "#FF5722". Otherwise it throws IllegalArgumentException
                    // when the badge is drawn.
                    val textColor = composeView.badgeColors(item).first
                    val backgroundColor = composeView.badgeColors(item).second

                    if (badgeText.isNotEmpty())
                        // The inner padding goes after the background, so the coloured rounded box
                        // hugs the text. The outer 6 dp padding stays transparent.
                        Text(
                            text = badgeText,
                            modifier = Modifier
                                .padding(horizontal = 6.dp, vertical = 6.dp)
                                .background(
                                    Color(
                                        (android.graphics.Color.parseColor(backgroundColor))
                                    ), shape = RoundedCornerShape(3.dp)
                                )
                                .padding(4.dp, 0.7.dp, 4.dp, 0.dp),
                            color = Color((android.graphics.Color.parseColor(textColor))),
                            style = composeView.textStyles.captionStyle,

                            )
                }
            }

            // discountInfo supplies three strings: the tint of the tag shape first, the text
            // colour second and the label third. It is called once for each value.
            val discountText = composeView.discountInfo(item!!).third

            val discountTint: String = composeView.discountInfo(item).first

            val discountTextColor = composeView.discountInfo(item).second


            // The tag is drawn only when all three values are non-empty, so parseColor is never
            // given an empty string here.
            if (discountText.isNotEmpty() && discountTint.isNotEmpty() && discountTextColor.isNotEmpty()) {

                var modifier =
                    Modifier.height(27.dp).width(20.dp)
                val discountTextModifier =
                    Modifier
                        .fillMaxSize()
                        .padding(4.3.dp, 7.3.dp, 4.3.dp, 0.dp)

                // A label of exactly "%" keeps the 20 x 27 dp tag. Any other label, such as "25%",
                // gets the larger 30 x 37 dp tag.
                if (discountText != "%") {
                    modifier = Modifier
                        .height(37.dp).width(30.dp)
                }


                // No alignment is set, so the tag sits at the Box's default top-start corner, 13
                // dp in from the edge and over the image.
                Box(
                    modifier = Modifier
                        .padding(horizontal = 13.dp, vertical = 0.dp)
                        .then(modifier)
                ) {
                    // A single background drawable is recoloured with the parsed tint, so every
                    // discount colour shares the same shape.
                    Icon(
                        painter = painterResource(id = R.drawable.ic_discount_background),
                        contentDescription = "",
                        modifier = Modifier
                            .fillMaxSize(),
                        tint = Color(
                            android.graphics.Color.parseColor(discountTint)
                        ),
                    )
                    // The label is limited to one line and ellipsized, so longer labels stay
                    // inside the fixed-size tag.
                    Text(
                        text = discountText,
                        modifier = discountTextModifier,
                        color = Color((android.graphics.Color.parseColor(discountTextColor))),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = composeView.textStyles.captionStyle,
                    )
                }
            }

            // composeView decides per product whether any cart control appears at all.
            val showCartButton: Boolean =
                composeView.showCartButton(item)

            if (showCartButton) {
                // A count of 0 shows one bordered plus box. Any other count shows the wider 72 dp
                // stepper, and the choice is recomputed on each recomposition after a tap.
                if (quantityState.value == 0) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(37.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                // Tapping plus at 0 sets the count to 1. The card then reports 1
                                // through updateCartQuantity, stores it in item.quantity and
                                // recomposes into the stepper.
                                quantityState.value = quantityState.value!! + 1
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                                composeView.updateCartQuantity(item, quantityState.value!!)
                                item.quantity = quantityState.value!!
                            }
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_plus),
                            contentDescription = "",
                            modifier = Modifier.padding(9.dp),
                            colorFilter = ColorFilter.tint(
                                Color(26, 26, 26),
                                BlendMode.SrcIn
                            )
                        )
                    }
                } else {
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .height(37.dp)
                            .width(72.dp)
                            .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 10.dp)
                            .border(1.dp, Color(26, 26, 26), RoundedCornerShape(6.dp))
                            .clickable {
                                // A tap on the stepper outside its minus and plus icons only
                                // triggers haptic feedback and leaves the count unchanged.
                                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                            })
                    {
                        Row(Modifier.fillMaxSize()) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_minus),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(9.dp)
                                    .size(8.dp)
                                    .clickable {
                                        // The count is lowered only while it is above 0, but
                                        // updateCartQuantity and item.quantity are updated on
                                        // every tap. For example, going from 1 to 0 reports 0, and
                                        // the card switches back to the single plus button.
                                        if (quantityState.value!! > 0) {
                                            quantityState.value = quantityState.value!! - 1
                                        }
                                        composeView.updateCartQuantity(item, quantityState.value!!)
                                        item.quantity = quantityState.value!!
                                    },

                                colorFilter = ColorFilter.tint(
                                    Color(26, 26, 26),
                                    BlendMode.SrcIn
                                )
                            )
                            // Shows the current count between the two icons, vertically centred in
                            // the row.
                            Text(
                                text = quantityState.value.toString(),
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                            Image(
                                painter = painterResource(id = R.drawable.ic_plus),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(9.dp)
                                    .size(8.dp)
                                    .clickable {
                                        // The stepper's plus icon raises the count by one with no
                                        // upper bound, so 2 becomes 3. It reports the new count
                                        // and stores it in item.quantity without haptic feedback.
                                        quantityState.value = quantityState.value!! + 1
                                        composeView.updateCartQuantity(item, quantityState.value!!)
                                        item.quantity = quantityState.value!!
                                    },
                                colorFilter = ColorFilter.tint(
                                    Color(26, 26, 26),
                                    BlendMode.SrcIn
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
