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
import app.dalnerio.listener.ProductListener
import app.network.api.Resource
import app.dalnerio.paging.RelatedProductsPagingSource
import app.dalnerio.repository.ProductDetailsRepository
import app.dalnerio.repository.ProductReviewsFetch
import app.dalnerio.repository.RewardsAndPointsFetch
import auth.BaseRepository.Companion.safeApiCall
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

class ProductDetailsViewModel(val repository: ProductDetailsRepository) : ViewModel() {

    //variables for product details
    lateinit var product: Value
    /**
     * Nullable; set separately from product, which is lateinit and must be assigned before
     * getVariationOnlyAttributes runs.
     */
    var productId: String? = null
    /** The attributes text the product was opened with (a cart line's chosen options). */
    var productOrigin = ""
    val productDetails = MutableLiveData<Resource<Value>>()

    //variables for variations
    val variations = MutableLiveData<Resource<VariationsData>>()
    val relatedProducts = MutableLiveData<Resource<ArrayList<Value>>>()
    val reviews = MutableLiveData<Resource<ReviewData>>()
    val rewardsSettings = MutableLiveData<Resource<RewardsData>>()

    val attributePairs = ArrayList<Pair<String, String>>()
    var requestParams: HashMap<String, Any> = HashMap()
    var defaultData: DefaultData? = null
    /**
     * Starts empty rather than null and is captured by the pager when a page source is built.
     */
    var requestUrl: String? = ""
    val variationMaps = ArrayList<HashMap<String, Any>>()
    lateinit var productListener: ProductListener

    /**
     * Each new RelatedProductsPagingSource uses the current requestUrl, requestParams and productListener,
     * and requires defaultData to be set, otherwise the !! throws.
     */
    val relatedProductsFlow =
        Pager(PagingConfig(pageSize = 19,)) {
            RelatedProductsPagingSource(repository, requestUrl, requestParams, defaultData!!, productListener)
        }.flow.cachedIn(viewModelScope)

    fun isProductInitialized() = this::product.isInitialized

    fun getProductDetails(url: String) =
        viewModelScope.launch { productDetails.value = safeApiCall { repository.getProductDetails(url) } }

    fun getVariations(url: String) = viewModelScope.launch { ProductVariationsJob(this@ProductDetailsViewModel, url).execute() }

    fun getRelatedProducts(url: String) =
        viewModelScope.launch { ProductRelatedProductsJob(this@ProductDetailsViewModel, url).execute() }

    fun getProductReviews(url: String, options: HashMap<String, Any>) =
        viewModelScope.launch { reviews.value = safeApiCall { ProductReviewsFetch(repository, url, options).make() } }

    fun getRewardsSettings(url: String) =
        viewModelScope.launch { rewardsSettings.value = safeApiCall { RewardsAndPointsFetch(repository, url).make() } }

    /** Points earned for [price] at the "points:money" [ratio], rounded by [rounding] (round, floor or ceil). */
    fun calculatePoints(ratio: String, rounding: String?, price: Double): Int {
        val (points, money) = ratio.split(":").map { it.toDouble() }
        val earned = price * points / money
        return when (rounding) {
            "floor" -> floor(earned).toInt()
            "ceil" -> ceil(earned).toInt()
            else -> earned.roundToInt()
        }
    }

    /** Each variation as a map of its "ID" and attribute name → option, for matching the chosen attributes. */
    fun getVariationAttributes(product: Value, variations: VariationsData, callback: () -> Unit) {
        variationMaps.clear()
        variations.mapTo(variationMaps) { variation ->
            hashMapOf<String, Any>("ID" to variation.id).apply {
                variation.attributes?.forEach { put(it.name.toString(), it.options.firstOrNull().orEmpty()) }
            }
        }
        callback()
    }

    /** The chosen option of each variation attribute, in choice order. */
    fun selectedAttributes() = attributePairs.map { it.second }

    /**
     * Returns (true, "", pairs) when every variation attribute has a chosen value; otherwise
     * (false, attribute name, empty list) for the first unchosen one.
     */
    fun validateAttributes(context: Context): Triple<Boolean, String, ArrayList<Pair<String, String>>> {
        val pairs = arrayListOf<Pair<String, String>>()
        for (attribute in getVariationOnlyAttributes()) {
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
    fun getVariationOnlyAttributes(): ArrayList<Attribute> {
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
