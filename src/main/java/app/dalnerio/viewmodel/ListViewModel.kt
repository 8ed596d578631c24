package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.filterSort.FilterResponse
import app.dalnerio.coupons.SortItem

/**
 * Activity-scoped product list state: the loaded filters, the chosen category (its URL part and
 * filters) and the chosen order (order, orderby, ascending).
 */
class ListViewModel : ViewModel() {
    val products = ArrayList<FilterResponse>()
    val filters = ArrayList<SortItem>()
    val filterLiveData = MutableLiveData<ArrayList<SortItem>>()
    /**
     * first is the category's URL part, second its filters.
     */
    val categoryLiveData = MutableLiveData<Pair<String, ArrayList<SortItem>>>()
    /**
     * order, orderby, then whether the order is ascending.
     */
    val orderLiveData = MutableLiveData<Triple<String, String, Boolean>>()
}
