/*
 * A Compose card for one review, laid out in three padded rows inside a rounded white bordered
 * column. The first row shows the reviewer, plus "Verified" when the status is "approved" in any
 * letter case. The second shows star icons, the numeric rating and a date formatted by
 * AppUtils.formatDate with "d MMMM yyyy", with a spacer pushing the date to the end. The last row
 * shows only the first line of the review after its paragraph tags are removed and its HTML is
 * decoded to plain text.
 */
package profile

import android.text.Html
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dalnerio.android.R
import app.dalnerio.android.network.models.reviews.ReviewDataItem
import app.rating.AppUtils
import app.rating.StarRating
import utils.Fonts

/** One review card: reviewer and "Verified", stars, rating and date, then the first line of the text. */
@Composable
fun ReviewItem(review: ReviewDataItem) {
    val font = Fonts.defaultFontFamily
    // Clip comes before background, so the white fill takes the rounded 5 dp corners. The border
    // is drawn with the same shape.
    Column(
        Modifier.padding(start = 9.dp, end = 9.dp, bottom = 9.dp).clip(RoundedCornerShape(5.dp))
            .border(1.dp, colorResource(R.color.outline_button), RoundedCornerShape(5.dp)).background(Color.White)
    ) {
        Row(Modifier.padding(start = 14.dp, top = 14.dp, end = 14.dp)) {
            Text(review.reviewer, color = colorResource(R.color.black), fontSize = 10.sp, fontWeight = FontWeight.Normal, fontFamily = font)
            // A non-approved review gets an empty string, but the 6 dp horizontal padding still
            // takes space.
            Text(
                if (review.status.equals("approved", true)) "Verified" else "", Modifier.padding(horizontal = 6.dp),
                colorResource(R.color.greyish), 10.sp, fontWeight = FontWeight.Normal, fontFamily = font
            )
        }
        Row(Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp)) {
            // Full, empty and half star drawables are passed with 1 dp between stars.
            StarRating().StarRow(
                rating = review.rating, filledRes = R.drawable.ic_all_reviews_star_full,
                emptyRes = R.drawable.ic_all_reviews_star_empty, halfRes = R.drawable.ic_star_half, starPadding = 1.dp
            )
            Text(
                review.rating.toString(), Modifier.padding(horizontal = 6.dp), colorResource(R.color.warm_grey_two), 12.sp,
                fontWeight = FontWeight.Normal, fontFamily = font
            )
            // The weighted spacer takes the leftover width and pushes the date to the row's end.
            Spacer(Modifier.weight(1f))
            Text(
                AppUtils.formatDate(review.date_created, "d MMMM yyyy"), color = colorResource(R.color.greyish), fontSize = 10.sp,
                fontWeight = FontWeight.Normal, fontFamily = font
            )
        }
        Row(Modifier.padding(start = 14.dp, top = 11.3.dp, end = 14.dp, bottom = 20.dp)) {
            // Only the first line of the review is shown.
            var reviewText = review.review.replace("<p>", "").replace("</p>", "")
            // Only the exact "<p>" and "</p>" tags are removed before the cut, so "<p>Good
            // fit\nRuns small</p>" becomes "Good fit". Other tags, including a p tag with
            // attributes, stay for Html.fromHtml.
            if (reviewText.contains("\n")) reviewText = reviewText.substring(0, reviewText.indexOf("\n"))
            // toString drops any styling from the decoded HTML, so only plain text is shown.
            Text(
                Html.fromHtml(reviewText, Html.FROM_HTML_MODE_COMPACT).toString(), color = colorResource(R.color.black),
                fontSize = 12.sp, fontWeight = FontWeight.Normal, fontFamily = font
            )
        }
    }
}
