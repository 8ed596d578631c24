/*
 * A list of reviews: reviewer, status, Double rating, creation date and text, all non-null.
 */
package app.dalnerio.android.network.models.reviews

class ReviewData : ArrayList<ReviewDataItem>()

data class ReviewDataItem(
    val reviewer: String = "",
    val status: String = "",
    val rating: Double = 0.0,
    val date_created: String = "",
    val review: String = ""
)
