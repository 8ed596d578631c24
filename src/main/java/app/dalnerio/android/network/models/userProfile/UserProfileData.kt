/*
 * Holds a user profile with a points balance and optional billing and shipping address blocks.
 * Billing differs from Shipping only by its extra email and phone fields.
 */
package app.dalnerio.android.network.models.userProfile

/**
 * Id and points balance default to 0; billing and shipping stay null unless given.
 */
data class UserProfileData(
    val id: Int = 0,
    val email: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val name: String? = null,
    val ams_rewards_points_balance: Int = 0,
    val billing: Billing? = null,
    val shipping: Shipping? = null
)

/**
 * Every field defaults to an empty string, never null.
 */
data class Billing(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val email: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val phone: String = "",
    val postcode: String = "",
    val state: String = ""
)

data class Shipping(
    val address_1: String = "",
    val address_2: String = "",
    val city: String = "",
    val company: String = "",
    val country: String = "",
    val first_name: String = "",
    val last_name: String = "",
    val postcode: String = "",
    val state: String = ""
)
