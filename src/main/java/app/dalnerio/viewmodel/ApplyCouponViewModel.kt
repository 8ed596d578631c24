/*
 * Holds the coupon repository and one LiveData that the checkCoupon extension fills with a
 * coupon-list Resource for observers.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.cart.CouponModelElement
import app.dalnerio.repository.ApplyCouponRepository
import app.network.api.Resource

class ApplyCouponViewModel(val repository: ApplyCouponRepository) : ViewModel() {
    val couponsData = MutableLiveData<Resource<List<CouponModelElement>>>()
}
