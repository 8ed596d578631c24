/*
 * Mutable tree node holding a title, a subtitle, a count, a selection flag and optional child
 * items.
 */
package app.dalnerio.coupons

class SortItem {
    var title: String?=null
    var subtitle: String?=null
    var count: Int = 0
    var selected: Boolean = false
    var children: List<SortItem>? = null
}
