/*
 * Callback contract that delivers received SortItem lists and retry requests.
 */
package app.dalnerio.coupons

interface CouponListener {
    fun onItemsReceived(items: List<SortItem>)
    fun onRetry()
}
