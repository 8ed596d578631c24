/*
 * A plain View that holds product-list state and composables rather than drawing anything itself.
 * setContent is called from a composition with a LazyPagingItems source, and the cards it renders
 * get this view with its styles and per-item helper methods. A loading flag, shared between
 * showLoading, hideLoading and setContent, drives the spinner. Sort, filter, item taps and
 * quantity changes all go to the listener set with setListener, and setContent also reports the
 * loaded items whenever their count changes.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.dalnerio.android.R
import model.ProductItem

/**
 * The product list of the store: paged product cards (one column as a list, as many 300 dp columns
 * as fit as a grid), an optional sort/filter bar, and the cart steppers, all reported to [setListener].
 */
class AMSProductListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /**
     * Default card text styles, with a near-black title and a bold near-black price.
     */
    class TextStyles(
        val titleStyle: TextStyle = TextStyle(fontSize = 14.sp, color = Color(0xFF1A1A1A)),
        val ratingStyle: TextStyle = TextStyle(fontSize = 12.sp),
        val captionStyle: TextStyle = TextStyle(fontSize = 11.sp),
        val priceStyle: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color(0xFF1A1A1A))
    )

    val textStyles = TextStyles()
    private var listener: ProductItemListener? = null
    /**
     * This is Compose state, so writes from showLoading, hideLoading or the refresh effect
     * recompose the spinner.
     */
    private val loading = mutableStateOf(false)

    fun setListener(listener: ProductItemListener) {
        this.listener = listener
    }

    /** Shows the spinner until the next load of the list ends. */
    fun showLoading() {
        loading.value = true
    }

    /** Shows the list itself again. */
    fun hideLoading() {
        loading.value = false
    }

    /**
     * Whether to show the rating, plus the count in parentheses; for example, 12 becomes "(12)".
     */
    fun ratingInfo(item: ProductItem) = Pair(item.showRating, "(${item.ratingCount})")

    fun priceInfo(item: ProductItem) = Pair(item.regularPrice, item.salePrice)

    /** Text colour and background colour of the badge. */
    fun badgeColors(item: ProductItem) = Pair("#FFFFFF", "#6F6F6F")

    /** Tint of the discount tag, its text colour and its text. */
    fun discountInfo(item: ProductItem) =
        Triple(if (item.discountText.isEmpty()) "" else "#E53935", "#FFFFFF", item.discountText)

    fun showCartButton(item: ProductItem) = item.showCart

    /**
     * The quantity is only passed on to the listener; nothing here stores it.
     */
    fun updateCartQuantity(item: ProductItem, quantity: Int) {
        listener?.onQuantityChanged(item, quantity)
    }

    @Composable
    fun PagerIndicator(count: Int, selected: Int, selectedColor: Color, unselectedColor: Color) {
        LazyRow(Modifier.fillMaxWidth(), horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Center) {
            // One dot per page; PagerIndicatorDot adds the gap after every dot except the last.
            items(count) { PagerIndicatorDot(selected, count, selectedColor, unselectedColor, it) }
        }
    }

    @Composable
    fun setContent(items: LazyPagingItems<ProductItem>, isGrid: Boolean, isSortFilter: Boolean, isSort: Boolean) {
        val card = ProductCardItem(items, this, LocalHapticFeedback.current)
        val refresh = items.loadState.refresh
        // Keyed on the refresh state: once a refresh is no longer loading, the flag set by
        // showLoading is cleared, so showLoading lasts only until the next load ends.
        LaunchedEffect(refresh) { if (refresh !is LoadState.Loading) loading.value = false }
        // Re-runs whenever the loaded count changes and reports the loaded items, without
        // placeholders.
        LaunchedEffect(items.itemCount) { listener?.onProductsChanged(items.itemSnapshotList.items) }
        Column(Modifier.fillMaxSize().background(Color(0xFFF7F7F7))) {
            // The bar appears when either option is on, and each button shows only for its own
            // flag.
            if (isSort || isSortFilter) Row(Modifier.fillMaxWidth().background(Color.White).padding(9.dp)) {
                if (isSort) BarButton(stringResource(R.string.sort_by)) { listener?.showSortOptions() }
                if (isSortFilter) BarButton(stringResource(R.string.filter)) { listener?.openFilter() }
            }
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // Grid column count is how many 300 dp columns fit, at least one; for example, 720
                // dp gives 2 and 250 dp gives 1.
                val columns = if (isGrid) maxOf(1, (maxWidth / 300.dp).toInt()) else 1
                LazyColumn(Modifier.fillMaxSize()) {
                    // Row count is the ceiling of count / columns; for example, 7 items in 2
                    // columns give 4 rows, the last holding a single card.
                    items((items.itemCount + columns - 1) / columns) { row ->
                        Row(Modifier.padding(top = 9.dp)) {
                            // Indices for this row are clipped at the item count, so the last row
                            // may be shorter. Each box has weight 1, so a lone card fills the
                            // whole row.
                            for (index in row * columns until minOf(items.itemCount, (row + 1) * columns)) {
                                // Indexing the paged items as rows appear triggers further page
                                // loads; a null, not-yet-loaded slot stays an empty box.
                                Box(Modifier.weight(1f).clickable { items[index]?.let { listener?.onItemClick(it) } }) {
                                    if (items[index] != null) card.renderProductItem(this@items, index)
                                }
                            }
                        }
                    }
                }
                // The spinner takes precedence, so the empty message shows only when nothing is
                // loading and no items are loaded.
                if (loading.value || refresh is LoadState.Loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
                else if (items.itemCount == 0) Text(stringResource(R.string.no_records), Modifier.align(Alignment.Center))
            }
        }
    }

    @Composable
    private fun BarButton(text: String, onClick: () -> Unit) {
        // The border is applied before the click area and inner padding, so the outline encloses
        // the padded text.
        Text(text, Modifier.padding(end = 9.dp).border(1.dp, Color(0xFF1A1A1A), RoundedCornerShape(6.dp))
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 6.dp), style = textStyles.titleStyle)
    }
}
