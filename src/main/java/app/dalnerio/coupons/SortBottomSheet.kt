/*
 * Shows sort options in a Compose bottom sheet and reports the user's choice to a SortListener.
 * onCreateView returns a ComposeView whose content is SheetContent. SheetContent draws a header
 * with a title and a close button, then a divider, then one OpalsDrawable row for each entry in
 * options. Tapping a row passes that row's label to onOptionSelected and then dismisses the sheet.
 * Tapping close dismisses and then calls onHeaderClicked. Options and listener are plain
 * properties, not Compose state, so they are read when the content composes, and later assignments
 * do not trigger recomposition.
 */
package app.dalnerio.coupons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dalnerio.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import utils.Fonts

/**
 * Bottom sheet drawn with Compose that lists the [options]
 * with a round check box each.
 */
class SortBottomSheet : BottomSheetDialogFragment() {

    val itemsById = HashMap<Int, SortOption>()
    /**
     * When null, taps on a row or on the close button still dismiss the sheet, but nothing is
     * reported.
     */
    var listener: SortListener? = null
    /**
     * When null or empty, the sheet shows only the header and the divider.
     */
    var options: List<SortOption>? = null
    /**
     * h1 styles the "Sort by" title, and h2 styles each option label.
     */
    private val typography = Typography(
        h1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = Fonts.appFontFamily),
        h2 = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = Fonts.appFontFamily)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Ties disposal of the composition to the lifecycle of the view tree it is attached to,
        // rather than to detachment from the window.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed,
        )
        setContent { SheetContent() }
    }

    /* ----------------------------------------------------------- Compose UI */

    @Composable
    fun RoundCheckBox(modifier: Modifier = Modifier, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
        // Selection is handled by the enclosing row; onCheckedChange is not invoked here.
        Box(
            modifier = modifier
                .size(24.dp)
                .background(if (checked) Color.Black else Color.White, CircleShape)
                .border(1.dp, Color(android.graphics.Color.parseColor("#999999")), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            // A checked box is drawn as a black circle with a white check mark. An unchecked box
            // is a white circle with only the gray border.
            if (checked) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White
                )
            }
        }
    }

    /**
     * Lays out the header, the divider and the option rows in a single white column with rounded
     * top corners.
     */
    @Composable
    private fun SheetContent() {
        Box(
            Modifier
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
                )
        ) {
            Column(Modifier.fillMaxWidth().padding(top = 12.7.dp, bottom = 8.dp)) {
                Box(
                    Modifier
                        .padding(start = 16.dp, end = 16.dp)
                        .fillMaxWidth()
                        .padding(bottom = 12.3.dp)
                ) {
                    // The title sits at the top start of the header box, and the close button is
                    // aligned to the center end of the same box.
                    Text(
                        text = "Sort by",
                        modifier = Modifier.wrapContentSize().align(Alignment.TopStart),
                        style = typography.h1
                    )
                    Box(
                        Modifier
                            .align(Alignment.CenterEnd)
                            .background(
                                Color(android.graphics.Color.parseColor("#999999")).copy(alpha = 0.1f),
                                CircleShape
                            )
                            .clip(RoundedCornerShape(7.dp))
                            .clickable {
                                // The sheet is dismissed before the listener is told.
                                dismiss()
                                listener?.onHeaderClicked()
                            }
                    ) {
                        // After the 6 dp top and bottom padding, the 27 by 24 dp box leaves 27 by
                        // 12 dp for the close icon.
                        Image(
                            painter = painterResource(id = R.drawable.ic_close),
                            contentDescription = "",
                            modifier = Modifier
                                .size(27.dp, 24.dp)
                                .padding(top = 6.dp, bottom = 6.dp)
                                .align(Alignment.TopEnd)
                        )
                    }
                }
                // A 1 dp divider line with 30 dp of space below it before the first option.
                Box(
                    Modifier
                        .padding(bottom = 30.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(android.graphics.Color.parseColor("#ebebeb")))
                )
                // Options is a mutable property, so the compiler cannot smart-cast it after the
                // null check. The !! on the next line relies on the check made here.
                if(!options.isNullOrEmpty()) {
                    val coupons = options!!
                    for (coupon in coupons) {
                        // Only id, name and isSelected are read from each option. A null name is
                        // shown as an empty label.
                        OpalsDrawable(
                            coupon.id,
                            coupon.name ?: "",
                            coupon.isSelected
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun OpalsDrawable(id: Int, text: String, selectedBinder: Boolean) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, bottom = 42.dp)
                .fillMaxWidth()
                .clickable {
                    // Only the label text reaches the listener, so two options with the same name
                    // look identical to it. Here the listener is called before dismiss, the
                    // reverse of the order used by the close button.
                    listener?.onOptionSelected(text)
                    dismiss()
                }
        ) {
            RoundCheckBox(checked = selectedBinder, onCheckedChange = {})
            Text(
                text = text,
                modifier = Modifier.padding(start = 10.dp).align(Alignment.CenterVertically),
                style = typography.h2
            )
        }
    }
}
