/*
 * Requests a calculated rewards discount and the rewards and points data through ApiInterface,
 * with headers from buildHeaders.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import app.dalnerio.android.network.models.rewards.EffectiveRewardsDiscountModel
import auth.BaseRepository

class RewardsRepository(private val api: ApiInterface) : BaseRepository() {

    /**
     * The !! turns a null API result into a NullPointerException for the caller.
     */
    suspend fun getEffectiveDiscount(fullUrl: String,effectiveRewardsDiscountModel: EffectiveRewardsDiscountModel) =
        api.calculateRewardsDiscount(fullUrl, buildHeaders(), effectiveRewardsDiscountModel)!!


    suspend fun getRewardsAndPoints(fullUrl: String, ) =
        api.getRewards(fullUrl, buildHeaders())!!


}
