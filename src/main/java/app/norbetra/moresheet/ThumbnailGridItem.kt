package app.norbetra.moresheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import logging.Logger

import kotlin.jvm.internal.Ref

class ThumbnailGridItem(
    private val backgroundAnimatable: Ref.LongRef,
    private val owner: MoreBottomSheetFragment,
    private val selectedColor: Long,
    private val unselectedColor: Long,
    private val borderColorAnimatable: Ref.LongRef,
    private val selectedBorder: Long,
    private val unselectedBorder: Long,
    private val borderBrushState: Ref.ObjectRef<Brush?>,
    private val selectedBrush: Brush?,
    private val unselectedBrush: Brush,
    private val textColorAnimatable: Ref.LongRef,
    private val selectedTextColor: Long,
    private val unselectedTextColor: Long,
    private val colorFilterState: Ref.ObjectRef<ColorFilter?>,
    private val shape: Shape,
    private val padding: Ref.FloatRef,
    private val fontState: Ref.ObjectRef<TextStyle>
) {
    /**
     * Writes the tile's colours, brush and filter into the shared refs, then draws from those
     * refs, so this tile's values overwrite any left by the previous tile.
     */
    @Composable
    operator fun invoke(index: Int) {
        // The selected tile takes the selected colours and brush
        backgroundAnimatable.element =
            if (owner.selectedIndex == index) selectedColor else unselectedColor
        borderColorAnimatable.element =
            if (owner.selectedIndex == index) selectedBorder else unselectedBorder
        // A null selected brush falls back to the unselected brush, so the background non-null
        // assertion below holds.
        borderBrushState.element =
            (if (owner.selectedIndex == index) selectedBrush else null) ?: unselectedBrush
        textColorAnimatable.element =
            if (owner.selectedIndex == index) selectedTextColor else unselectedTextColor

        // The tint uses the text colour just chosen, so a tinted icon follows the selection state.
        colorFilterState.element = if (owner.moreItems!![index].applyTint)
            ColorFilter.tint(Color(textColorAnimatable.element.toULong()), BlendMode.SrcIn)
        else null

        // Border and background share the tile shape, and clipping after them keeps the content
        // inside it.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .aspectRatio(1f)
                .border(1.dp, Color(borderColorAnimatable.element.toULong()), shape)
                .background(borderBrushState.element!!, shape)
                .clip(shape)
                .clickable(onClick = ItemClickAction(owner, index))
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(5.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (owner.moreBottomBar!!.showImage) {
                    // The image is drawn only for a non-null URL that does not end in a slash.
                    if (owner.moreItems!![index].imageUrl != null &&
                        !owner.moreItems!![index].imageUrl!!.endsWith("/")
                    ) {
                        Logger.log("Base Library", "Image Url---- ${owner.moreItems!![index].imageUrl!!}------")
                        Image(
                            painter = rememberAsyncImagePainter(owner.moreItems!![index].imageUrl!!),
                            contentDescription = "",
                            modifier = Modifier.size(padding.element.dp).padding(5.dp),
                            colorFilter = colorFilterState.element
                        )

                        // The spacer is added only after an image, so a text-only tile has no gap.
                        Spacer(Modifier.height(6.dp))
                    }
                }
                if (owner.moreBottomBar!!.showText) {
                    Text(
                        text = owner.moreItems!![index].displayText.toString(),
                        modifier = Modifier.padding(1.dp),
                        color = Color(backgroundAnimatable.element.toULong()),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = fontState.element
                    )
                }
            }
        }
    }
}
