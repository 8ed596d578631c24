/*
 * Supplies the rows of the More sheet's list layout: it is passed as the LazyColumn's content
 * lambda and registers one lazy item per entry in the fragment's moreItems. Every row is drawn by
 * the same MoreItemContent, which receives the row index. The Ref holders pass through unchanged,
 * so all rows share the holders that the sheet created.
 */
package app.norbetra.moresheet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.ColorFilter

import kotlin.jvm.internal.Ref

class MoreListContent(
    val fragment: MoreBottomSheetFragment,
    val textColorState: Ref.LongRef,
    val selectedTextColor: Long,
    val unselectedTextColor: Long,
    val iconTintState: Ref.LongRef,
    val selectedIconColor: Long,
    val unselectedIconColor: Long,
    val iconFilterState: Ref.ObjectRef<ColorFilter?>
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // The fragment's moreItems must already be assigned, as MoreBottomBarContent does before
        // building this. A null list throws here.
        val size = fragment.moreItems!!.size

        val item = MoreItemContent(
            fragment = fragment,
            textColorState = textColorState,
            selectedTextColor = selectedTextColor,
            unselectedTextColor = unselectedTextColor,
            iconTintState = iconTintState,
            selectedIconColor = selectedIconColor,
            unselectedIconColor = unselectedIconColor,
            iconFilterState = iconFilterState
        )
        // A single MoreItemContent instance serves every index, so there is no per-row object to
        // keep in sync.
        scope.items(size) { index -> item(index) }
    }
}
