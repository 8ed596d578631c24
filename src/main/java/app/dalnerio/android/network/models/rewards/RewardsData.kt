/*
 * Points-and-rewards data: settings whose ratios and limits all arrive as strings, a request body
 * pairing a user's points with product quantities, the discount that request yields, and a mutable
 * count of applied points.
 */
package app.dalnerio.android.network.models.rewards

/** The store's points-and-rewards settings. */
data class RewardsData(
    val wc_points_rewards_earn_points_ratio: String = "",
    val wc_points_rewards_earn_points_rounding: String? = null,
    val wc_points_rewards_redeem_points_ratio: String? = null,
    val wc_points_rewards_partial_redemption_enabled: String? = null,
    val wc_points_rewards_cart_min_discount: String? = null,
    val wc_points_rewards_cart_max_discount: String? = null,
    val wc_points_rewards_single_product_message: String = ""
)

/** Request body for the effective discount of the points a user redeems. */
data class EffectiveRewardsDiscountModel(
    val user_id: String,
    val points: String,
    val line_items: List<LineItemsRewards>
)

/**
 * product_id is a String and quantity an Int, and both are var.
 */
data class LineItemsRewards(var product_id: String = "", var quantity: Int = 0)

data class RewardDiscountModel(val effective_discount_value: String? = null)

data class RewardPointsDetails(var appliedPoints: Int = 0)
