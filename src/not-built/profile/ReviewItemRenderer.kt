/*
 * Draws one review card for a list index as a four-argument function object. invoke casts its
 * arguments, folds a check on the index into the flags, and then either calls currentComposer.y()
 * and builds nothing, or builds an outer column. The column holds three rows: the reviewer name
 * with a verified label, star rating with its number and formatted date, and the review body. The
 * review comes from reviews.c(idx). The column and every row repeat the same call sequence on
 * currentComposer, using the node constructor and setters fetched once for the card.
 */
package profile

import android.text.Html
import app.dalnerio.android.R
import app.dalnerio.android.network.models.reviews.ReviewDataItem
import kotlin.jvm.internal.Lambda
import app.rating.AppUtils
import app.rating.StarRating

/**
 * Read again on every invocation through reviews.c with the Int index, so each call uses whatever
 * item is stored at that position then.
 */
class ReviewItemRenderer(val reviews: o4.a_2<ReviewDataItem>) :
    Lambda<Any?>(4),
    Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        itemScope: Any?,
        index: Any?,
        composer: Any?,
        changed: Any?
    ): Any? {
        // Each argument is cast without a check, so a value of another type throws
        // ClassCastException before anything is built. index and changed accept any Number and are
        // cut to Int with toInt().
        val lazyItemScope = itemScope as b0.b_2
        val idx = (index as Number).toInt()
        val currentComposer = composer as q0.j_2
        val stateFlags = (changed as Number).toInt()
        // A bit is added only when all bits of 0x70 in stateFlags are clear: 0x20 if
        // currentComposer.j(idx) is true, otherwise 0x10. Example: stateFlags 0x30 already has
        // bits in 0x70, so it stays 0x30.
        val finalFlags = if ((stateFlags and 0x70) == 0) stateFlags or (if (currentComposer.j(idx)) 0x20 else 0x10) else stateFlags
        // The early path needs finalFlags masked with 0x2D1 to equal exactly 0x90 and
        // currentComposer.t() to be true. Example: stateFlags 0x80 with j(idx) false gives 0x90,
        // which masks to 0x90, so t() decides; with j(idx) true it gives 0xA0, which masks to
        // 0x80, so the card is built.
        if ((finalFlags and 0x2D1) == 0x90 && currentComposer.t()) {
            currentComposer.y()
        } else {
            // Card: padded, rounded, outlined column
            val baseModifier = androidx.compose.ui.e_2.a_2.b
            val outlineColor = b2.b_2.a(R.color.outline_button, currentComposer)
            // g0.g_2.a(5f) is passed both here and to wd.b_2.f with outlineColor, so both places
            // must change together to keep the same value.
            val finalModifier = androidx.activity.r.s(androidx.compose.foundation.layout.e_2.f(baseModifier, 9f, 0f, 9f, 9f), g0.g_2.a(5f))
            val cardModifier = androidx.compose.foundation.c_2.c(wd.b_2.f(finalModifier, 1f, outlineColor, g0.g_2.a(5f)), i1.v_2.e)
            currentComposer.f(-483455358)
            val columnArrangement = a0.c_2.c
            val columnAlignment = c1.a_2.a_3.k
            // The outer column uses a0.q_2.a with a0.c_2.c and c1.a_2.a_3.k, while each inner row
            // uses a0.f1_2.a with a0.c_2.a and c1.a_2.a_3.i.
            val columnMeasurePolicy = a0.q_2.a(columnArrangement, columnAlignment, currentComposer)
            currentComposer.f(-1323940314)
            val columnKeyHash = currentComposer.D()
            val columnLocalMap = currentComposer.A()
            val nodeConstructor = x1.e_2.a_2.b_4
            val columnContent = v1.t_2.a(cardModifier)
            // If currentComposer.w() is not a q0.d_2, e9.d_2.M() is called and a
            // NullPointerException ends the whole invoke; each row repeats this check.
            if (currentComposer.w() !is q0.d_2) {
                e9.d_2.M()
                throw NullPointerException()
            }
            currentComposer.s()
            if (currentComposer.n()) {
                currentComposer.x(nodeConstructor)
            } else {
                currentComposer.B()
            }
            val setMeasurePolicy = x1.e_2.a_2.f_4
            val setLocalMap = x1.e_2.a_2.e_4
            q0.j3_2.a(currentComposer, columnMeasurePolicy, setMeasurePolicy)
            q0.j3_2.a(currentComposer, columnLocalMap, setLocalMap)
            val setKeyHash = x1.e_2.a_2.i
            // a0.j_2.b runs when currentComposer.n() is true or when g() differs from the key read
            // earlier through D(); the same n() result also chose x(nodeConstructor) over B()
            // above.
            if (currentComposer.n() || currentComposer.g() != columnKeyHash) {
                a0.j_2.b(columnKeyHash, currentComposer, columnKeyHash, setKeyHash)
            }
            ik.m_2.d(0, columnContent, q0.o2_2(currentComposer), currentComposer, 2058660585)
            // When reviews.c returns null, the let block skips all three rows, but the h0.k_2.b
            // after it still runs, so the outer sequence ends the same way either way.
            val itemReview: ReviewDataItem? = reviews.c(idx)
            itemReview?.let { safeReview ->
                // Reviewer name and verified badge row
                val reviewerModifier = androidx.compose.foundation.layout.e_2.f(baseModifier, 14f, 14f, 14f, 0f)
                currentComposer.f(693286680)
                val reviewerArrangement = a0.c_2.a
                val reviewerVerticalAlignment = c1.a_2.a_3.i
                val reviewerMeasurePolicy = a0.f1_2.a(reviewerArrangement, reviewerVerticalAlignment, currentComposer)
                currentComposer.f(-1323940314)
                val reviewerKeyHash = currentComposer.D()
                val reviewerLocalMap = currentComposer.A()
                val reviewerContent = v1.t_2.a(reviewerModifier)
                if (currentComposer.w() !is q0.d_2) {
                    e9.d_2.M()
                    throw NullPointerException()
                }
                currentComposer.s()
                if (currentComposer.n()) {
                    currentComposer.x(nodeConstructor)
                } else {
                    currentComposer.B()
                }
                // The rows pass both measure policy and local map with their setters to one
                // hf.b_2.a call, where the outer column used two q0.j3_2.a calls; a0.j_2.b follows
                // if hf.b_2.a returns true or the key from g() differs.
                if (hf.b_2.a(currentComposer, reviewerMeasurePolicy, setMeasurePolicy, currentComposer, reviewerLocalMap, setLocalMap)
                    || currentComposer.g() != reviewerKeyHash) {
                    a0.j_2.b(reviewerKeyHash, currentComposer, reviewerKeyHash, setKeyHash)
                }
                reviewerContent.b(q0.o2_2(currentComposer), currentComposer, 0)
                currentComposer.f(2058660585)
                val reviewerName = safeReview.reviewer
                val reviewerNameFontSize = androidx.activity.q_2.s(10)
                val displayFontFamily = l8.f_2.b
                val mediumWeight = j2.b0_2.y
                k0.h5_2.b(reviewerName, null, b2.b_2.a(R.color.black, currentComposer), reviewerNameFontSize, null, mediumWeight, displayFontFamily, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, currentComposer, 199680, 0, 130962)
                val verifiedPaddedModifier = androidx.compose.foundation.layout.e_2.e(baseModifier, 6f, 0f)
                // When xm.k_2.r0(status, "approved", true) is true the label reads "Verified";
                // otherwise k0.h5_2.b is still called, with an empty string and the same padded
                // modifier.
                val isVerified = xm.k_2.r0(safeReview.status, "approved", true)
                val verifiedText = if (isVerified) "Verified" else ""
                val verifiedFontSize = androidx.activity.q_2.s(10)
                val verifiedColor = b2.b_2.a(R.color.greyish, currentComposer)
                val verifiedFontWeight = mediumWeight
                val verifiedFontFamily = displayFontFamily
                k0.h5_2.b(verifiedText, verifiedPaddedModifier, verifiedColor, verifiedFontSize, null, verifiedFontWeight, verifiedFontFamily, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, currentComposer, 199728, 0, 130960)
                // Closes the reviewer row group opened above.
                h0.k_2.b(currentComposer)
                // Star rating and date row
                val starRowModifier = androidx.compose.foundation.layout.e_2.f(baseModifier, 14f, 11.3f, 14f, 0f)
                currentComposer.f(693286680)
                val starRowArrangement = a0.c_2.a
                val starRowVerticalAlignment = c1.a_2.a_3.i
                val starRowMeasurePolicy = a0.f1_2.a(starRowArrangement, starRowVerticalAlignment, currentComposer)
                currentComposer.f(-1323940314)
                val starRowKeyHash = currentComposer.D()
                val starRowLocalMap = currentComposer.A()
                val starRowContent = v1.t_2.a(starRowModifier)
                if (currentComposer.w() !is q0.d_2) {
                    e9.d_2.M()
                    throw NullPointerException()
                }
                currentComposer.s()
                if (currentComposer.n()) {
                    currentComposer.x(nodeConstructor)
                } else {
                    currentComposer.B()
                }
                if (hf.b_2.a(currentComposer, starRowMeasurePolicy, setMeasurePolicy, currentComposer, starRowLocalMap, setLocalMap)
                    || currentComposer.g() != starRowKeyHash) {
                    a0.j_2.b(starRowKeyHash, currentComposer, starRowKeyHash, setKeyHash)
                }
                starRowContent.b(q0.o2_2(currentComposer), currentComposer, 0)
                currentComposer.f(2058660585)
                // safeReview.rating goes to StarRow together with the full, empty and half star
                // drawables, and is turned with toString into the text placed next to it.
                StarRating().StarRow(0, safeReview.rating, R.drawable.ic_all_reviews_star_full, R.drawable.ic_all_reviews_star_empty, R.drawable.ic_star_half, 1f, currentComposer, 0x30000, 1)

                val ratingString = safeReview.rating.toString()
                val ratingModifier = androidx.compose.foundation.layout.e_2.e(baseModifier, 6f, 0f)
                val ratingColor = b2.b_2.a(R.color.warm_grey_two, currentComposer)
                val ratingFontSize = androidx.activity.q_2.s(12)
                val ratingFontWeight = j2.b0_2.y
                val ratingFontFamily = l8.f_2.b
                k0.h5_2.b(ratingString, ratingModifier, ratingColor, ratingFontSize, null, ratingFontWeight, ratingFontFamily, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, currentComposer, 199728, 0, 130960)
                com.google.android.gms.internal.measurement.f9_2.d(a0.g1_2.a(baseModifier, 1f), currentComposer)
                // The pattern letters in "d MMMM yyyy" follow the standard date pattern: day
                // without a leading zero, full month name, four-digit year.
                val formattedDate = AppUtils.formatDate(safeReview.date_created, "d MMMM yyyy")
                val dateFontSize = androidx.activity.q_2.s(10)
                val dateColor = b2.b_2.a(R.color.greyish, currentComposer)
                val dateFontWeight = j2.b0_2.y
                val dateFontFamily = l8.f_2.b
                val dateStyle = null
                k0.h5_2.b(formattedDate, dateStyle, dateColor, dateFontSize, null, dateFontWeight, dateFontFamily, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, currentComposer, 199680, 0, 130962)
                // Closes the star row group opened above.
                h0.k_2.b(currentComposer)
                // Review body row
                val reviewRowModifier = androidx.compose.foundation.layout.e_2.f(baseModifier, 14f, 11.3f, 14f, 20f)
                currentComposer.f(693286680)
                val reviewRowArrangement = a0.c_2.a
                val reviewRowVerticalAlignment = c1.a_2.a_3.i
                val reviewRowMeasurePolicy = a0.f1_2.a(reviewRowArrangement, reviewRowVerticalAlignment, currentComposer)
                currentComposer.f(-1323940314)
                val reviewRowKeyHash = currentComposer.D()
                val reviewRowLocalMap = currentComposer.A()
                val reviewRowContent = v1.t_2.a(reviewRowModifier)
                if (currentComposer.w() !is q0.d_2) {
                    e9.d_2.M()
                    throw NullPointerException()
                }
                currentComposer.s()
                if (currentComposer.n()) {
                    currentComposer.x(nodeConstructor)
                } else {
                    currentComposer.B()
                }
                if (hf.b_2.a(currentComposer, reviewRowMeasurePolicy, setMeasurePolicy, currentComposer, reviewRowLocalMap, setLocalMap)
                    || currentComposer.g() != reviewRowKeyHash) {
                    a0.j_2.b(reviewRowKeyHash, currentComposer, reviewRowKeyHash, setKeyHash)
                }
                reviewRowContent.b(q0.o2_2(currentComposer), currentComposer, 0)
                currentComposer.f(2058660585)
                // Strip paragraph tags before rendering the HTML text
                var reviewText = xm.k_2.x0(xm.k_2.x0(safeReview.review, "<p>", ""), "</p>", "")
                // Only when xm.k_2.q0 returns true for a newline is the text cut, down to the
                // prefix that ends at the index xm.o_2.M0(reviewText, "\n", 6) returns; otherwise
                // the whole stripped text is kept.
                if (xm.k_2.q0(reviewText, "\n", false)) {
                    reviewText = reviewText.substring(0, xm.o_2.M0(reviewText, "\n", 6))
                }
                // Html.fromHtml parses the remaining markup and entities, and toString keeps only
                // the plain characters, so any styling spans are dropped before the string reaches
                // k0.h5_2.b.
                k0.h5_2.b(Html.fromHtml(reviewText, 63).toString(), null, b2.b_2.a(R.color.black, currentComposer),
                    androidx.activity.q_2.s(12), null, j2.b0_2.y, l8.f_2.b, 0L, null, null, 0L, 0, false, 0, 0, null, null, currentComposer,
                    199680, 0, 130962)
                // Closes the review body row group opened above.
                h0.k_2.b(currentComposer)
            }
            h0.k_2.b(currentComposer)
        }
        return Unit
    }
}
