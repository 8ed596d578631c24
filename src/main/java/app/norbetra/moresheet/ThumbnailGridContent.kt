/*
 * Fills a lazy grid with one tile per owner item. It picks a tile shape from the owner's bottom
 * bar settings, then builds a single ThumbnailGridItem holding the shared Ref holders and colour
 * pairs, and calls it for each index. The Ref holders are shared by every tile, so each tile
 * overwrites them with its own selected or unselected values before drawing.
 */
package app.norbetra.moresheet

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle

import logging.Logger

import kotlin.jvm.internal.Ref

class ThumbnailGridContent(
    private val owner: MoreBottomSheetFragment,
    private val labelColorState: Ref.LongRef,
    private val selectedLabelColor: Long,
    private val unselectedLabelColor: Long,
    private val borderColorState: Ref.LongRef,
    private val selectedBorderColor: Long,
    private val unselectedBorderColor: Long,
    private val backgroundBrushState: Ref.ObjectRef<Brush?>,
    private val selectedBackground: SolidColor,
    private val unselectedBackground: SolidColor,
    private val iconTintState: Ref.LongRef,
    private val selectedIconColor: Long,
    private val unselectedIconColor: Long,
    private val iconFilterState: Ref.ObjectRef<ColorFilter?>,
    private val imageSize: Ref.FloatRef,
    private val textStyleState: Ref.ObjectRef<TextStyle>
) : (LazyGridScope) -> Unit {
      override fun invoke(scope: LazyGridScope) {
        // Tile shape chosen by the position of the configured shape; none falls back to a circle
        val shapeMapping =
            when (owner.moreBottomBar?.tileShape?.ordinal) {
                // RoundedCornerShape with an Int takes a percentage, so 20 rounds each corner by a
                // fifth of the tile's size.
                2 -> {
                    RoundedCornerShape(20)
                }
                1 -> {
                    RectangleShape
                }
                else -> {
                    CircleShape
                }
            }
        Logger.log("Base Library", "Tile Shape---- $shapeMapping------")
        // moreItems must be non-null here or the assertion throws before any tile is added; an
        // empty list adds no tiles.
        val size = owner.moreItems!!.size
        // The shape is worked out once per grid fill and passed to every tile, so all tiles share
        // one shape.
        val item = ThumbnailGridItem(labelColorState, owner, selectedLabelColor, unselectedLabelColor, borderColorState, selectedBorderColor, unselectedBorderColor, backgroundBrushState, selectedBackground, unselectedBackground, iconTintState, selectedIconColor, unselectedIconColor, iconFilterState, shapeMapping, imageSize, textStyleState)
        // Each index from 0 to size - 1 reuses the same item instance, and the grid composes tiles
        // lazily as they scroll into view.
        scope.items(size) { index -> item(index) }
    }
}
