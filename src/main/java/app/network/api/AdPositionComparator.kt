/*
 * Sorts AppMonetizationDataItem values in ascending order of ad_position, converted with toInt.
 */
package app.network.api

import app.dalnerio.android.network.models.defaultData.AppMonetizationDataItem

class AdPositionComparator<T> : Comparator<AppMonetizationDataItem> {
    override fun compare(o1: AppMonetizationDataItem?, o2: AppMonetizationDataItem?): Int {
        // A null item or a null ad_position throws a NullPointerException here.
        return compareValues(o1!!.ad_position!!.toInt(), o2!!.ad_position!!.toInt())
    }
}
