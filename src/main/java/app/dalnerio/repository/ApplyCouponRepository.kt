/*
 * Checks a coupon code: safeApiCall runs a CheckCouponContinuation, which calls the coupon
 * endpoint with this repository's headers.
 */
package app.dalnerio.repository

import app.network.api.ApiInterface
import auth.BaseRepository

class ApplyCouponRepository (val api: ApiInterface) : BaseRepository(){
    suspend fun getCheckCoupon(couponCode: String) = safeApiCall { CheckCouponContinuation(this, couponCode)() }
}
