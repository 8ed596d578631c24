/*
 * Draws rows of star icons in Compose in two ways. One is an interactive five-star bar that keeps
 * its own selection and reports taps. The other is a read-only row that shows a numeric rating
 * with filled, half and empty drawables. In the bar, a tap on star n rewrites all five remembered
 * flags so that stars 1 through n are filled, then passes n out. The row holds no state across
 * compositions, and its output depends only on its arguments.
 */
package app.rating

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class StarRating {
    /**
     * Starts with all five stars empty and calls onRatingChanged only after a tap. The rating it
     * shows lives inside this composable and cannot be preset or reset by the caller, so the
     * parent learns the value only through the callback. Tapping the same star twice sends the
     * same value again.
     */
    @Composable
    fun StarRatingBar(
        @DrawableRes filledRes: Int,
        @DrawableRes emptyRes: Int,
        starPadding: Dp,
        onRatingChanged: (Int) -> Unit,
    ) {
        Row(
            verticalAlignment = CenterVertically,
        ) {
            // One flag per star, remembered across recompositions. Each icon reads only its own
            // flag, so the click handlers must keep the flags as a prefix of true values.
            var selected1 by remember { mutableStateOf(false) }
            var selected2 by remember { mutableStateOf(false) }
            var selected3 by remember { mutableStateOf(false) }
            var selected4 by remember { mutableStateOf(false) }
            var selected5 by remember { mutableStateOf(false) }
            // Each star gets its own remembered source because the clickable overload used here
            // takes one explicitly. Remembering it keeps it from being recreated on every
            // recomposition.
            val interactionSource1 = remember { MutableInteractionSource() }
            val interactionSource2 = remember { MutableInteractionSource() }
            val interactionSource3 = remember { MutableInteractionSource() }
            val interactionSource4 = remember { MutableInteractionSource() }
            val interactionSource5 = remember { MutableInteractionSource() }

            // indication = null turns off the press ripple, so a tap shows only as the change of
            // drawable.
            androidx.compose.material.Icon(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource1, indication = null) {
                        // All five flags are set, not just this one, so a lower tap after a higher
                        // one empties the stars above. For example, tapping star 2 after star 4
                        // leaves stars 1 and 2 filled.
                        selected1 = true
                        selected2 = false
                        selected3 = false
                        selected4 = false
                        selected5 = false
                        onRatingChanged(1)
                    }
                    .padding(top = 1.dp, end = starPadding),
                painter = if (selected1) {
                    painterResource(id = filledRes)
                } else {
                    painterResource(id = emptyRes)
                },
                contentDescription = null,
            )

            androidx.compose.material.Icon(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource2, indication = null) {
                        selected1 = true
                        selected2 = true
                        selected3 = false
                        selected4 = false
                        selected5 = false
                        onRatingChanged(2)
                    }
                    .padding(top = 1.dp, end = starPadding),
                painter = if (selected2) {
                    painterResource(id = filledRes)
                } else {
                    painterResource(id = emptyRes)
                },
                contentDescription = null,
            )

            androidx.compose.material.Icon(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource3, indication = null) {
                        selected1 = true
                        selected2 = true
                        selected3 = true
                        selected4 = false
                        selected5 = false
                        onRatingChanged(3)
                    }
                    .padding(top = 1.dp, end = starPadding),
                painter = if (selected3) {
                    painterResource(id = filledRes)
                } else {
                    painterResource(id = emptyRes)
                },
                contentDescription = null,
            )

            androidx.compose.material.Icon(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource4, indication = null) {
                        selected1 = true
                        selected2 = true
                        selected3 = true
                        selected4 = true
                        selected5 = false
                        onRatingChanged(4)
                    }
                    .padding(top = 1.dp, end = starPadding),
                painter = if (selected4) {
                    painterResource(id = filledRes)
                } else {
                    painterResource(id = emptyRes)
                },
                contentDescription = null,
            )

            // The last star sets every flag, so all five stars show filled and the reported value
            // is 5.
            androidx.compose.material.Icon(
                modifier = Modifier
                    .clickable(interactionSource = interactionSource5, indication = null) {
                        selected1 = true
                        selected2 = true
                        selected3 = true
                        selected4 = true
                        selected5 = true
                        onRatingChanged(5)
                    }
                    .padding(top = 1.dp, end = starPadding),
                painter = if (selected5) {
                    painterResource(id = filledRes)
                } else {
                    painterResource(id = emptyRes)
                },
                contentDescription = null,
            )
        }
    }

    /**
     * Shows a fixed rating with no click handling, drawing exactly starCount icons whatever the
     * rating is. A starCount of zero or less gives an empty range, so nothing is drawn. A rating
     * at or above starCount fills every star.
     */
    @Composable
    fun StarRow(
        starCount: Int = 5,
        rating: Double,
        @DrawableRes filledRes: Int,
        @DrawableRes emptyRes: Int,
        @DrawableRes halfRes: Int,
        starPadding: Dp,
    ) {
        Row(
            verticalAlignment = CenterVertically,
        ) {
            // Only the first star past a fractional rating is drawn as a half star
            var useSingleHalf = rating % 1 != 0.0

            for (i in 1..starCount) {
                // A star is filled while i is at most the rating. Past that point, the first star
                // takes the half drawable if the rating has a fraction, and the stars after it are
                // empty. With a rating of 3.5 and 5 stars, stars 1 to 3 are filled, star 4 is half
                // and star 5 is empty. A whole rating such as 3.0 gives three filled stars and two
                // empty ones.
                if (i <= rating || !useSingleHalf) {
                    Icon(
                        modifier = Modifier
                            .padding(top = 1.dp, end = starPadding),
                        painter = if (i <= rating)
                            painterResource(id = filledRes)
                        else
                            painterResource(id = emptyRes),
                        contentDescription = null,
                    )
                } else {
                    // Clearing the flag here makes the remaining stars take the first branch and
                    // draw as empty, so at most one half star appears.
                    useSingleHalf = false
                    Icon(
                        modifier = Modifier
                            .padding(top = 1.dp, end = starPadding),
                        painter = painterResource(id = halfRes),
                        contentDescription = null
                    )
                }
            }
        }
    }
}
