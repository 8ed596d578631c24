package app.dalnerio.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Attribute
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.reviews.ReviewData
import app.dalnerio.android.network.models.rewards.RewardsData
import app.dalnerio.android.network.models.variations.VariationsData
import app.dalnerio.listeners.ProductListener
import app.network.api.Resource
import app.dalnerio.paging.ProductStateProvider
import app.dalnerio.repository.ApiRepositoryOne

class ProductDetailsViewModel(val repository: ApiRepositoryOne) : ViewModel() {

    //variables for product details
    lateinit var product: Value
    /**
     * Nullable; set separately from product, which is lateinit and must be assigned before
     * getAttributes2 runs.
     */
    var productId: String? = null
    val productLiveData = MutableLiveData<Resource<Value>>()

    //variables for variations
    val variationsLiveData = MutableLiveData<Resource<VariationsData>>()
    val relatedProductsLiveData = MutableLiveData<Resource<ArrayList<Value>>>()
    val reviewsLiveData = MutableLiveData<Resource<ReviewData>>()
    val rewardsLiveData = MutableLiveData<Resource<RewardsData>>()

    val attributePairs = ArrayList<Pair<String, String>>()
    var filters: HashMap<String, Any> = HashMap()
    var defaultData: DefaultData? = null
    /**
     * Starts empty rather than null and is captured by the pager when a page source is built.
     */
    var selectedOption: String? = ""
    val variationMaps = ArrayList<HashMap<String, Any>>()
    lateinit var listener: ProductListener

    /**
     * Each new ProductStateProvider uses the current selectedOption, filters and listener, and
     * requires defaultData to be set, otherwise the !! throws.
     */
    val productState =
        Pager(PagingConfig(pageSize = 19,)) {
            ProductStateProvider(repository, selectedOption, filters, defaultData!!, listener)
        }.flow.cachedIn(viewModelScope)

    /**
     * Returns (true, "", pairs) when every variation attribute has a chosen value; otherwise
     * (false, attribute name, empty list) for the first unchosen one.
     */
    fun validateAttributes(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val pairs = arrayListOf<Pair<String, String>>()
        for (attribute in getAttributes2()) {
            // An attribute counts as unchosen when its value is empty or equals the choose-option
            // placeholder, compared case-insensitively.
            if (attribute.defaultSelectedValue.equals(context.getString(R.string.choose_option_), true)
                || attribute.defaultSelectedValue.isNullOrEmpty()
            ) {
                return Triple(false, attribute.name.toString(), ArrayList())
            } else {
                pairs.add(Pair(attribute.name.toString(), attribute.defaultSelectedValue!!))
            }
        }
        return Triple(true,"", pairs)

    }

    // Drops the product's attributes that are not used for variations, in place
    fun getAttributes2(): ArrayList<Attribute> {
        // Works on product.attributes itself, so the removals below change the product's own list.
        var attributes = product.attributes as ArrayList<Attribute>?
        if (!(attributes.isNullOrEmpty())) {
            var x = 0
            while (x < attributes.size) {
                if (!attributes.get(x).variation) {
                    attributes.remove(attributes.get(x))
                    // Stepping back keeps the element shifted into slot x from being skipped; e.g.
                    // removing index 1 of 4 moves index 2 into 1.
                    x--
                }
                x++
            }
        }

        // A null or emptied list becomes a new empty list, so callers never get null.
        return if (!(attributes.isNullOrEmpty())) attributes else ArrayList()

    }
}
