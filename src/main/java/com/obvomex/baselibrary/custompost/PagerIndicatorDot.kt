package com.obvomex.baselibrary.custompost

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** One dot of the image pager indicator; only the dot at [selectedIndex] takes the selected colour. */
@Composable
fun PagerIndicatorDot(selectedIndex: Int, itemCount: Int, selectedColor: Color, unselectedColor: Color, index: Int) {
    // This is a 5 dp dot with a 0.5 dp grey ring. A selectedIndex outside 0 until itemCount lights
    // no dot. The spacer below adds 4 dp between dots.
    Box(
        Modifier.size(5.dp).clip(CircleShape)
            .background(if (index == selectedIndex) selectedColor else unselectedColor)
            .border(0.5.dp, Color(android.graphics.Color.parseColor("#cfcfcf")), CircleShape)
    )
    // Spacing after every item except the last
    if (index != itemCount - 1) Spacer(Modifier.padding(horizontal = 2.dp))
}
