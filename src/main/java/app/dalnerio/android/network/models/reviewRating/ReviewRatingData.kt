/*
 * Star counts plus their average, weighted by star value and divided by total_star_ratings. For
 * example, two fives and one three with a total of 3 give 13 / 3 ≈ 4.33, and a total of 0 divides
 * by 1.
 */
package app.dalnerio.android.network.models.reviewRating

data class ReviewRatingData(
    val five_star_ratings: Int = 0,
    val four_star_ratings: Int = 0,
    val three_star_ratings: Int = 0,
    val two_star_ratings: Int = 0,
    val one_star_ratings: Int = 0,
    val total_star_ratings: Int = 0
) {
    /** The mean of the ratings counted, 0 when there are none. */
    val average: Double
        get() = (5 * five_star_ratings + 4 * four_star_ratings + 3 * three_star_ratings + 2 * two_star_ratings + one_star_ratings)
            .toDouble() / total_star_ratings.coerceAtLeast(1)
}
