/*
 * Builds the More bottom sheet in Compose from the fragment's moreDataProvider. It first copies
 * the provider's list and bottom-bar settings onto the fragment, converts the colour and gradient
 * settings with ComposeUtils, and creates mutable Ref holders. It then shows either a fixed-column
 * grid (ThumbnailGridContent) or a list (MoreListContent), handing both the same holders and
 * colours. The content classes read fragment.moreItems, so that assignment must happen before
 * either layout is composed.
 */
package app.norbetra.moresheet

import android.graphics.Color
import android.util.Log

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import utils.ComposeUtils
import utils.ViewUtils

import kotlin.jvm.internal.Ref

import androidx.compose.ui.graphics.Color as ComposeColor

/** The More sheet; [onBottomBarClick] is handed in when the content is re-set after an item tap. */
@Composable
fun MoreBottomBarContent(fragment: MoreBottomSheetFragment, onBottomBarClick: () -> Unit = {}) {
    val dataSource = fragment.moreDataProvider
    // With no provider, nothing is composed and the fragment's items stay as they were.
    if (dataSource != null) {
        fragment.moreItems = dataSource.moreList
        val moreBottomBar = fragment.moreDataProvider!!.moreBottomBar
        fragment.moreBottomBar = moreBottomBar
        if (moreBottomBar?.moreViewBackgroundColor != null) {
            Log.i("Base Library", "Inside View ------- bottomBarValue?.moreViewBackgroundColor")
            // This colours the fragment's classic View root outside Compose. languageRoot must be
            // non-null whenever the colour is set.
            fragment.languageRoot!!.setBackgroundColor(
                ViewUtils.toColorInt(fragment.moreBottomBar?.moreViewBackgroundColor!!)
            )
        }

        // Every style field below is force-unwrapped. A null moreBottomBar or any missing field
        // throws during composition.
        val backgroundGradient = ComposeUtils.toBrush(fragment.moreBottomBar?.backgroundGradient!!)
        val selectedItemBackground = ComposeUtils.toBrush(fragment.moreBottomBar?.selectedItemBackground!!)
        val selectedItemColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedItemColor!!)
        val selectedIconColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedIconColor!!)
        val selectedTextColor = ComposeUtils.toColor(fragment.moreBottomBar?.selectedTextColor!!)
        // New holders are created on every composition. Object refs start null and LongRefs start
        // at 0.
        val iconFilterState = Ref.ObjectRef<ColorFilter?>()
        val textColor = ComposeUtils.toColor(fragment.moreBottomBar?.textColor!!)
        val iconColor = ComposeUtils.toColor(fragment.moreBottomBar?.iconColor!!)
        val itemColor = ComposeUtils.toColor(fragment.moreBottomBar?.itemColor!!)
        val itemBackground = ComposeUtils.toBrush(fragment.moreBottomBar?.itemBackground!!)

        val backgroundBrushState = Ref.ObjectRef<Brush?>()
        val borderColorState = Ref.LongRef()
        val iconTintState = Ref.LongRef()
        val textColorState = Ref.LongRef()
        // Seeding with the unselected text colour means the "Sample" text starts in that colour.
        textColorState.element = textColor

        // With no column count the grid uses 2. Only 2 and 3 get tuned text styles and image sizes
        // below.
        val columnCount = fragment.moreBottomBar?.columnCount ?: 2

        val sampleBoxColor = ComposeColor(Color.parseColor("#e4e4e4"))

        val modifier = Modifier
        val topCornerRadius = 15.dp
        val zeroDp = 0.dp
        // Only the top corners are rounded (15dp). The gradient is painted inside that clip.
        val sheetModifier = modifier.clip(RoundedCornerShape(topCornerRadius, topCornerRadius, zeroDp, zeroDp))
            .background(backgroundGradient)
        Box(sheetModifier) {
            Column(modifier) {
                val smallSpace = 10.dp
                val itemPadding = 8.dp
                // Yields a box 40dp wide and 4dp tall, padded 20dp left, 10dp top and 8dp right
                // and bottom, centred in the column.
                val sampleBoxSize = modifier.padding(20.dp, smallSpace, itemPadding, itemPadding).width(40.dp)
                val samplePadding = 4.dp
                val sampleBoxHeight = sampleBoxSize.height(samplePadding)
                val centerHorizontally = Alignment.CenterHorizontally
                val sampleBoxModifier = sampleBoxHeight.align(centerHorizontally).clip(RoundedCornerShape(7.dp))
                    .background(sampleBoxColor, RectangleShape)
                Box(sampleBoxModifier) {
                    // The stored Long is taken as a packed Compose colour value via toULong.
                    Text("Sample", modifier.padding(samplePadding), ComposeColor(textColorState.element.toULong()))
                }

                // A null isGridView throws here.
                if (fragment.moreBottomBar?.isGridView!!) {
                    val textStyleState = Ref.ObjectRef<TextStyle>()
                    val isDarkTheme = fragment.isDarkTheme
                    // These are the defaults for any column count other than 2 or 3:
                    // smallTextStyle in the dark theme, otherwise subtitleTextStyle, with 32f
                    // images.
                    textStyleState.element = if (isDarkTheme) {
                        fragment.smallTextStyle
                    } else {
                        fragment.subtitleTextStyle
                    }

                    val imageSize = Ref.FloatRef()

                    imageSize.element = 32f
                    // The text style and value depend on the number of grid columns
                    when (columnCount) {
                        2 -> {
                            textStyleState.element = if (isDarkTheme) {
                                fragment.bodyTextStyle
                            } else {
                                fragment.headerTextStyle
                            }
                            imageSize.element = 37f
                        }
                        3 -> {
                            textStyleState.element = if (isDarkTheme) {
                                fragment.captionTextStyle
                            } else {
                                fragment.titleTextStyle
                            }
                            imageSize.element = 35f
                        }
                    }
                    // Long lists get extra space at the bottom
                    val defaultBottomPadding = if (fragment.moreItems!!.size > 6 && columnCount == 2) 50.dp else smallSpace
                    val bottomPadding = if (fragment.moreItems!!.size > 15 && columnCount == 3) 50.dp else defaultBottomPadding
                    val gridCells = GridCells.Fixed(columnCount)
                    val noPadding = 0.dp
                    // Only the bottom is padded, so the last cells can scroll clear of that space.
                    val contentPadding = PaddingValues(noPadding, noPadding, noPadding, bottomPadding)
                    LazyVerticalGrid(
                        gridCells,
                        modifier.padding(itemPadding, itemPadding, itemPadding, zeroDp).fillMaxWidth(),
                        contentPadding = contentPadding,
                        content = ThumbnailGridContent(
                            fragment, textColorState, selectedTextColor, textColor, borderColorState, selectedItemColor,
                            itemColor, backgroundBrushState, selectedItemBackground, itemBackground, iconTintState, selectedIconColor,
                            iconColor, iconFilterState, imageSize, textStyleState
                        )
                    )
                } else {
                    // The list's threshold is 15 items whatever columnCount holds. For example, 16
                    // items gives 50dp and 15 gives 10dp.
                    val bottomPadding = if (fragment.moreItems!!.size > 15) 50.dp else smallSpace
                    val listModifier = modifier.padding(itemPadding, itemPadding, itemPadding, zeroDp)
                    val noPadding = 0.dp
                    LazyColumn(
                        listModifier, contentPadding = PaddingValues(noPadding, noPadding, noPadding, bottomPadding),
                        verticalArrangement = Arrangement.spacedBy(2.dp),
                        content = MoreListContent(
                            fragment = fragment,
                            textColorState = textColorState,
                            selectedTextColor = selectedTextColor,
                            unselectedTextColor = textColor,
                            iconTintState = iconTintState,
                            selectedIconColor = selectedIconColor,
                            unselectedIconColor = iconColor,
                            iconFilterState = iconFilterState
                        )
                    )
                }
            }
        }
    }
}
