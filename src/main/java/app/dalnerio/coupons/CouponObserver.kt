/*
 * Collects free-shipping coupons from an observed list into coupons. On each emission, every
 * CouponModelElement whose free_shipping is true becomes a Coupons with the same amount and code.
 * That Coupons is appended, and earlier entries are kept.
 */
package app.dalnerio.coupons

import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.cart.CouponModelElement
import app.dalnerio.android.network.models.shipping.Coupons

class CouponObserver() : Observer<Any?> {

    var coupons:MutableList<Coupons>?= null
    constructor(arrayList: ArrayList<Coupons>) : this() {
        coupons = arrayList
    }
    override fun onChanged(value: Any?) {
        // Value must be an ArrayList of CouponModelElement with non-null free_shipping, amount and
        // code, or a cast or !! throws. Coupons must be set through the list constructor first.
        val couponList = value as ArrayList<*>
        var freeShipping = false
        for (couponModel in 0 until couponList.size) {
            freeShipping = (couponList.get(couponModel) as CouponModelElement).free_shipping!!
            if(freeShipping) {
                val c = Coupons()
                c.amount =
                    (couponList.get(couponModel) as CouponModelElement).amount!!
                c.code =
                    (couponList.get(couponModel) as CouponModelElement).code!!
                coupons!!.add(c)
            }
        }
    }

}
