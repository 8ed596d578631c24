/*
 * Runs the repository coupon check in viewModelScope and publishes its Resource to couponsData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ApplyCouponViewModel.checkCoupon(couponCode: String) {
    viewModelScope.launch {
        couponsData.value = repository.getCheckCoupon(couponCode)
    }
}
