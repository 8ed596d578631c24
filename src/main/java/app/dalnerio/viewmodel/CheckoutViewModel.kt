/*
 * Holds checkout state as LiveData without calling any repository, so values are written from
 * outside. The two methods only raise their flags to true for observers to react to.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.cart.CouponModelElement
import app.dalnerio.android.network.models.shipping.Coupons

class CheckoutViewModel: ViewModel() {

    val couponsLiveData = MutableLiveData<List<Coupons>>()
    val couponListLiveData = MutableLiveData<ArrayList<CouponModelElement>>()
    val cartItemsLiveData = MutableLiveData<ArrayList<CartProductItem>>()
    val successLiveData = MutableLiveData<Boolean>()
    val couponAppliedLiveData = MutableLiveData<Boolean>()
    val rewardsDiscount = MutableLiveData<String>()
    val totalLiveData = MutableLiveData<Float?>()
    val couponDiscount = MutableLiveData<Float>()
    val checkingLiveData = MutableLiveData<Boolean>()
    val refreshCart = MutableLiveData<Boolean>()
    /**
     * A plain mutable list rather than LiveData, so adding or removing coupons notifies no
     * observer; null entries are allowed.
     */
    var appliedCoupons = ArrayList<CouponModelElement?>()

    /**
     * Setting true again still reaches active observers, because LiveData dispatches on every
     * assignment, even an unchanged value.
     */
    fun markCouponApplied() {
        this.couponAppliedLiveData.value = true
    }

    fun refreshCart() {
        refreshCart.value = true
    }
}
