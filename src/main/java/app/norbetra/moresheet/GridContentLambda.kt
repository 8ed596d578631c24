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

class GridContentLambda(
    private val owner: MoreBottomSheetFragment,
    private val backgroundAnimatable: Ref.LongRef,
    private val selectedColor: Long,
    private val unselectedColor: Long,
    private val borderColorAnimatable: Ref.LongRef,
    private val selectedBorder: Long,
    private val unselectedBorder: Long,
    private val borderBrushState: Ref.ObjectRef<Brush?>,
    private val selectedBrush: SolidColor,
    private val unselectedBrush: SolidColor,
    private val textColorAnimatable: Ref.LongRef,
    private val selectedTextColor: Long,
    private val unselectedTextColor: Long,
    private val colorFilterState: Ref.ObjectRef<ColorFilter?>,
    private val padding: Ref.FloatRef,
    private val fontState: Ref.ObjectRef<TextStyle>
) : (LazyGridScope) -> Unit {
      /**
       * Builds one item renderer for the whole grid, so every tile shares the same refs and shape.
       */
      override fun invoke(scope: LazyGridScope) {
        // Tile shape chosen by the position of the configured shape; none falls back to a circle
        val shapeMapping =
            when (owner.moreBottomBar?.tileShape?.ordinal) {
                // Tile shape is chosen by the ordinal of the configured tile shape: 2 gives
                // rounded corners of twenty percent.
                2 -> {
                    RoundedCornerShape(20)
                }
                // Ordinal 1 gives square tiles.
                1 -> {
                    RectangleShape
                }
                else -> {
                    CircleShape
                }
            }
        Logger.log("Base Library", "Tile Shape---- $shapeMapping------")
        // One grid cell is made per more item, read once when this runs.
        val size = owner.moreItems!!.size
        val item = ThumbnailGridItem(backgroundAnimatable, owner, selectedColor, unselectedColor, borderColorAnimatable, selectedBorder, unselectedBorder, borderBrushState, selectedBrush, unselectedBrush, textColorAnimatable, selectedTextColor, unselectedTextColor, colorFilterState, shapeMapping, padding, fontState)
        scope.items(size) { index -> item(index) }
    }
}
