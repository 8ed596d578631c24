/*
 * Composes one row of the More sheet for a given index, reading the items, bar settings and
 * selection from MoreBottomSheetFragment. It first lets the first row marked defaultSelected claim
 * the selection. It then writes the row's text colour, icon tint and icon filter into shared Ref
 * cells and reads them back while drawing. A tap runs ItemClickAction with the row's index.
 */
package app.norbetra.moresheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

import kotlin.jvm.internal.Ref

/**
 * The Ref cells are shared between calls, and each call overwrites them before reading them;
 * colours are Long values passed through toULong as the packed Color value.
 */
class MoreItemContent(
    val fragment: MoreBottomSheetFragment,
    val textColorState: Ref.LongRef,
    val selectedTextColor: Long,
    val unselectedTextColor: Long,
    val iconTintState: Ref.LongRef,
    val selectedIconColor: Long,
    val unselectedIconColor: Long,
    val iconFilterState: Ref.ObjectRef<ColorFilter?>
) {

    /**
     * Needs moreItems and moreBottomBar set and index within moreItems, since the !! reads throw
     * otherwise.
     */
    @Composable
    operator fun invoke(index: Int) {
        // The selection is claimed only while none exists, so with rows 1 and 3 both marked, row 1
        // wins when it is composed first.
        if (fragment.selectedIndex == -1 && fragment.moreItems!![index].defaultSelected == 1) {
            fragment.selectedIndex = index
        }

        textColorState.element = if (fragment.selectedIndex != index) {
            unselectedTextColor
        } else {
            selectedTextColor
        }

        iconTintState.element = if (fragment.selectedIndex != index) {
            unselectedIconColor
        } else {
            selectedIconColor
        }

        // Rows with a tinted icon get a SrcIn colour filter built from the tint chosen above.
        iconFilterState.element = if (fragment.moreItems!![index].applyTint) {
            ColorFilter.tint(Color(iconTintState.element.toULong()), BlendMode.SrcIn)
        } else {
            null
        }

        val itemModifier = Modifier
        // clickable comes before padding, so the 4dp margin is part of the tap area.
        val columnModifier = itemModifier.clickable(onClick = ItemClickAction(fragment, index)).padding(4.dp)
        Box(columnModifier) {
            val rowModifier = Modifier.fillMaxSize().padding(8.dp)
            Row(rowModifier, Arrangement.Start, Alignment.CenterVertically) {
                // The icon and its 9dp spacer are emitted only when the bar settings enable icons;
                // imageUrl must be non-null then.
                if (fragment.moreBottomBar!!.showImage) {
                    // Coil loads the URL, and the painter is remembered across recompositions.
                    val painter = rememberAsyncImagePainter(fragment.moreItems!![index].imageUrl!!)
                    Image(painter, "Javascript", itemModifier.size(20.dp), colorFilter = iconFilterState.element)
                    // Padding of 9dp on each side of an empty spacer makes an 18dp square gap.
                    Spacer(itemModifier.padding(9.dp))
                }
                if (fragment.moreBottomBar!!.showText) {
                    // A null displayText is shown as the text null; long names are cut to one line
                    // with an ellipsis.
                    Text(
                        fragment.moreItems!![index].displayText.toString(), color = Color(textColorState.element.toULong()),
                        textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1,
                        style = if (fragment.isDarkTheme) {
                            // The dark theme uses the body style, and any other theme uses the
                            // title style.
                            fragment.bodyTextStyle
                        } else {
                            fragment.titleTextStyle
                        }
                    )
                }
            }
        }
    }
}
