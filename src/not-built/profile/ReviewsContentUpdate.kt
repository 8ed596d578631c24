/*
 * Re-runs ReviewsContent with the captured rating and p0, ignoring p1; setting the lowest bit
 * turns changedFlags 4 into 5.
 */
package profile

import app.dalnerio.android.network.models.reviewRating.ReviewRatingData

class ReviewsContentUpdate(val parentState: ReviewsFragment, val reviewRating: ReviewRatingData, val changedFlags: Int) : Function2<q0.j_2, Int, Unit> {

    override fun invoke(p0: q0.j_2, p1: Int) {
        parentState.ReviewsContent(reviewRating, p0, changedFlags or 0x1)
    }
}
