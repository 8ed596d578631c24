package app.dalnerio.listener

import app.dalnerio.android.network.models.asyncDashboard.Value

/** A paged product list: gets each loaded page's products. */
interface ProductListener {
    fun addProducts(countries: List<Value>?)
    fun onLoadingChanged(isLoading: Boolean)
}
