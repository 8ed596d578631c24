/*
 * Looks up a coupon code through the coupon repository's API, with headers from buildHeaders.
 */
package app.dalnerio.repository

class CheckCouponContinuation(
    private val repository: ApplyCouponRepository,
    private val couponCode: String
) {
    suspend operator fun invoke()
    = repository.api.getCoupons(couponCode,repository.buildHeaders())
}
