/*
 * Composes one grid tile for an index. It first writes the selected or unselected label, border,
 * background and icon colours into Ref holders shared with the other tiles, then reads them back
 * to draw a square, bordered, clipped and clickable box with an optional image and a one-line
 * label. Tapping runs ItemClickAction, which stores the new selected index and resets the owner's
 * compose view, so the tiles are drawn again with the new selection. The holders must be written
 * before they are read, and this method does that at its start.
 */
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
    private val labelColorState: Ref.LongRef,
    private val owner: MoreBottomSheetFragment,
    private val selectedLabelColor: Long,
    private val unselectedLabelColor: Long,
    private val borderColorState: Ref.LongRef,
    private val selectedBorderColor: Long,
    private val unselectedBorderColor: Long,
    private val backgroundBrushState: Ref.ObjectRef<Brush?>,
    private val selectedBackground: Brush?,
    private val unselectedBackground: Brush,
    private val iconTintState: Ref.LongRef,
    private val selectedIconColor: Long,
    private val unselectedIconColor: Long,
    private val iconFilterState: Ref.ObjectRef<ColorFilter?>,
    private val shape: Shape,
    private val imageSize: Ref.FloatRef,
    private val textStyleState: Ref.ObjectRef<TextStyle>
) {
    /**
     * The grid calls this once per index; owner.moreItems and owner.moreBottomBar must be non-null
     * or the assertions below throw.
     */
    @Composable
    operator fun invoke(index: Int) {
        // The selected tile takes the selected colours and brush
        labelColorState.element =
            if (owner.selectedIndex == index) selectedLabelColor else unselectedLabelColor
        borderColorState.element =
            if (owner.selectedIndex == index) selectedBorderColor else unselectedBorderColor
        // A null selected brush falls back to the unselected brush, and unselected tiles get it
        // directly, so the element is never null and the assertion on the background holds.
        backgroundBrushState.element =
            (if (owner.selectedIndex == index) selectedBackground else null) ?: unselectedBackground
        iconTintState.element =
            if (owner.selectedIndex == index) selectedIconColor else unselectedIconColor

        // The tint uses the icon colour just chosen, so a tinted icon follows the selection state.
        iconFilterState.element = if (owner.moreItems!![index].applyTint)
            // Color is built from the long as Compose's packed colour value. SrcIn keeps the tint
            // only where the image has pixels, so transparent areas stay clear.
            ColorFilter.tint(Color(iconTintState.element.toULong()), BlendMode.SrcIn)
        else null

        // Modifier order matters: the padding sits outside the border, aspectRatio(1f) makes the
        // tile square, the border and background share the shape, and clip comes before clickable
        // so the ripple stays inside that shape.
        Box(
            modifier = Modifier
                .padding(8.dp)
                .aspectRatio(1f)
                .border(1.dp, Color(borderColorState.element.toULong()), shape)
                .background(backgroundBrushState.element!!, shape)
                .clip(shape)
                .clickable(onClick = ItemClickAction(owner, index))
        ) {
            Column(
                modifier = Modifier.fillMaxSize().padding(5.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // showImage and showText are read separately, so a tile can show an image, a
                // label, both or neither.
                if (owner.moreBottomBar!!.showImage) {
                    // The image is drawn only for a non-null URL that does not end in a slash.
                    if (owner.moreItems!![index].imageUrl != null &&
                        !owner.moreItems!![index].imageUrl!!.endsWith("/")
                    ) {
                        Logger.log("Base Library", "Image Url---- ${owner.moreItems!![index].imageUrl!!}------")
                        // rememberAsyncImagePainter loads the URL with Coil and keeps the painter
                        // across recompositions; the side length comes in dp from the shared float
                        // holder.
                        Image(
                            painter = rememberAsyncImagePainter(owner.moreItems!![index].imageUrl!!),
                            contentDescription = "",
                            modifier = Modifier.size(imageSize.element.dp).padding(5.dp),
                            colorFilter = iconFilterState.element
                        )

                        // The spacer is only added with an image, so a tile with only text has no
                        // gap above its label.
                        Spacer(Modifier.height(6.dp))
                    }
                }
                if (owner.moreBottomBar!!.showText) {
                    // A label is held to one centred line, and longer text ends in an ellipsis.
                    Text(
                        text = owner.moreItems!![index].displayText.toString(),
                        modifier = Modifier.padding(1.dp),
                        color = Color(labelColorState.element.toULong()),
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyleState.element
                    )
                }
            }
        }
    }
}
