/*
 * Shows a paged, sortable and filterable product list and routes taps from it to product detail,
 * web view, search, cart and wish list screens. onViewCreated reads the stored default and
 * settings data to set up the title bar buttons, the query map, the view model's URLs and the
 * LiveData observers, then calls setComposeContent, which pages the view model's filterFlow
 * through toProductItem into the compose list view. Sort choices go from showSortOptions through
 * sortKeys to onOptionSelected, into the activity-scoped orderLiveData, and back to the order
 * observer, which rewrites queryParams and reloads the list. Category picks follow a similar path
 * through categoryLiveData. productValues, filled by addProducts, is the lookup table that
 * onItemClick and onQuantityChanged use to find the full product for a list card.
 */
package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.remember
import androidx.fragment.app.activityViewModels
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.map
import kotlinx.coroutines.flow.map
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.filterSort.FilterResponse
import app.dalnerio.android.ui.activities.HomeActivity
import databinding.FragmentProductListBinding
import app.dalnerio.listener.ProductListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import app.network.api.ApiInterface
import app.network.api.Resource
import mapper.AppDataMapper
import app.dalnerio.repository.ProductListRepository
import app.dalnerio.coupons.SortBottomSheet
import app.dalnerio.coupons.SortItem
import app.dalnerio.coupons.SortListener
import app.dalnerio.coupons.SortOption
import titlebar.TitleBarListener
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.ListViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.dalnerio.viewmodel.ProductListViewModel
import app.dalnerio.viewmodel.getFilterList
import app.rating.AppUtils
import es.dmoral.toasty.Toasty
import auth.BaseFragment
import com.obvomex.baselibrary.custompost.ProductItemListener
import model.ProductItem
import utils.fromHtml

/**
 * BaseFragment gets the view model class, the binding and the repository from the overrides below.
 * This class also answers the list, sort and title bar callbacks itself.
 */
class ProductListFragment :
    BaseFragment<ProductListViewModel, FragmentProductListBinding, ProductListRepository>(),
    ProductListener,
        ProductItemListener, SortListener, TitleBarListener {

    /**
     * Maps each label shown in the sort sheet to a sort key such as "date" or "priceAsc".
     * showSortOptions rebuilds it, and onOptionSelected reads it.
     */
    private var sortKeys: HashMap<String, String> = HashMap()

    /**
     * Query parameters for product loading ("order", "orderby", "stock_status", "limit").
     * onViewCreated and the order observer fill it, and it is handed to viewModel.filterParams.
     */
    private val queryParams: HashMap<String, Any> = HashMap()
    /**
     * Every product value received through addProducts. Entries are only ever appended, so a
     * lookup by id can find any product from the pages loaded so far.
     */
    private var productValues: ArrayList<Value> = ArrayList()
    /**
     * Activity-scoped view models, shared with other fragments of the same activity. This one
     * carries the category, order and filter LiveData.
     */
    private val listViewModel: ListViewModel by activityViewModels()

    private val cartViewModel: ProductDetailViewModel by activityViewModels()

    private val sessionViewModel: CheckoutViewModel by activityViewModels()

    /**
     * Decides whether the search button opens a product search or a post search. It is set in
     * onViewCreated and set again on each right button click.
     */
    private var showSearch = false
    private var sortOptions: List<SortOption> = emptyList()
    /**
     * requireContext throws when the fragment is not attached, so call this only while it is
     * attached.
     */
    fun getSearchArgs(): Pair<String, Context> {
        return Pair("", requireContext())
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentProductListBinding {
        return FragmentProductListBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): ProductListRepository {
        // The repository wraps the API interface built by the base class's remote data source.
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return ProductListRepository(apiInterface)
    }

    fun onRetry() {

    }

    override fun getViewModelClass(): Class<ProductListViewModel> {
        return ProductListViewModel::class.java
    }

    /**
     * The flags compare against 1 and "grid", so missing settings read as false rather than null.
     * A refresh asks the paging source to load again from the start.
     * The call is never skipped, so every setComposeContent(true) reloads, not only the first after a false.
     */
    @Composable
    @NonSkippableComposable
    private fun ProductListContent(refresh: Boolean) {
        val isSortFilter = AppDataMapper.defaultData?.theme?.app_settings?.product_settings?.show_filter_on_listing_page==1
        val isSort = AppDataMapper.defaultData?.theme?.app_settings?.product_settings?.show_sort_on_listing_page==1
        val isGrid = AppDataMapper.defaultData?.theme?.app_settings?.product_settings?.product_view_style=="grid"
        // The mapped flow is remembered, so recomposition reuses it instead of building a new flow
        // and a new paging collection each time.
        val filterListState = remember { viewModel.filterFlow.map { page -> page.map { toProductItem(it) } } }.collectAsLazyPagingItems()

        if (refresh) {
            filterListState.refresh()
        }
        // The custom view gets the paged items together with the layout, filter and sort flags
        // read above.
        binding.amsProductListComposeView.setContent(
            filterListState,
            isGrid,
            isSortFilter,
            isSort
        )
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun addProducts(countries: List<Value>?) {
        // A null list appends nothing.
        productValues.addAll(countries ?: ArrayList())
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        // The progress bar is hidden on every call, whatever the loading state.
        binding.progressBar.visibility = android.view.View.GONE
        if (isLoading) {
           binding.cvProductList.setContent {
               binding.amsProductListComposeView.showLoading()
               binding.amsProductListComposeView.hideLoading()
           }
        }
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // The setting is read again on each click, so a change to the stored default data takes
        // effect without recreating the fragment.
        showSearch = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.show_product_search_bool == 1

        // The branches test the enum ordinal, not named constants: ordinal 1 opens search, 3 opens
        // the cart and 4 opens the wish list. Any other ordinal does nothing.
        when (button.ordinal) {
            1 -> {
                val searchFragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (showSearch) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                searchFragment.arguments = bundle
                navigateTo(searchFragment)
            }

            3 -> {
                navigateTo(CartFragment())
            }

            4 -> {
                val sharedPreferences =
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                // An empty stored admin token is treated as logged out. Only a non-empty token
                // reaches the wish list.
                val adminToken = "${sharedPreferences.getString("admin_token", "")}"
                if (adminToken.isEmpty()) {
                    Toasty.normal(
                        requireContext(),
                        resources.getString(R.string.please_login)
                    ).show()
                } else {
                    navigateTo(WishListFragment())
                }
            }
        }
    }

    fun onCartClick() {

    }

    override fun onItemClick(item: ProductItem) {
        // The lookup takes the first Value whose id, as text, equals the card's productId. The
        // clicked card must therefore come from a product already held in productValues.
        val productValue = productValues.filter { "${it.id}" == item.productId }[0]
        // productId is built from value.id in toProductItem, so it is expected to parse as an Int.
        val itemId = item.productId?.toInt()!!
        // There are three cases. A missing setting opens the native detail screen. A value of 1
        // opens the web view when the product has a permalink, and the detail screen when it has
        // none. Any other value opens the detail screen. A product is recorded as recently viewed
        // only on the paths to the detail screen.
        val isWebEnabled = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (isWebEnabled==null) {
            ApiData.getInstance().addRecentlyViewedProduct(requireContext(), productValue,"")
            val detailFragment = ProductDetailFragment()
            val bundle = Bundle()
            bundle.putInt("product_id", itemId)
            detailFragment.arguments = bundle
            navigateTo(detailFragment)
        } else {
            val enableWebview = ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.enable_web_view_interface_bool
            if (enableWebview==1) {
                if (productValue.permalink.isNullOrEmpty())
                {
                    ApiData.getInstance().addRecentlyViewedProduct(requireContext(), productValue,"")
                    val detailFragment = ProductDetailFragment()
                    val bundle = Bundle()
                    bundle.putInt("product_id", itemId)
                    detailFragment.arguments = bundle
                    navigateTo(detailFragment)
                }else {
                    val webFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", productValue.permalink)
                    webFragment.arguments = bundle
                    navigateTo(webFragment)
                }
            }
            else if (enableWebview != null) {
                ApiData.getInstance().addRecentlyViewedProduct(requireContext(), productValue,"")
                val detailFragment = ProductDetailFragment()
                val bundle = Bundle()
                bundle.putInt("product_id", itemId)
                detailFragment.arguments = bundle
                navigateTo(detailFragment)
            }
        }
    }

    override fun onHeaderClicked() {

    }

    override fun onProductsChanged(list: List<ProductItem>) {

    }

    /**
     * Keeps the stored cart in step with a quantity change from the list. The product must be
     * present in productValues, or the [0] lookup throws. cartIndex holds the cart index of the
     * product, or -1 when it is not in the cart.
     */
    override fun onQuantityChanged(product: ProductItem, quantity: Int) {

        val detail: Value = productValues.filter { "${it.id}" == product.productId }[0]

        var cartIndex = -1
        val cartProducts: List<CartProductItem> = ApiData.getInstance().getCartProducts(requireContext())
        // A product counts as already in the cart when a cart entry's value has the same id. The
        // first such entry wins.
        for (i in cartProducts.indices) {
            val cartProduct: CartProductItem = cartProducts.get(i)
            if (cartProduct.value?.id == detail.id) {
                cartIndex = i
                break
            }
        }
        // A quantity of 0 removes the entry at cartIndex. This runs even when cartIndex is still -1.
        if (quantity == 0) {
            ApiData.getInstance().removeCartProduct(cartIndex, requireContext())
        } else {
            if (cartIndex >= 0) {
                // For an existing entry only the quantity is updated, looked up by product id and
                // stored as text.
                ApiData.getInstance().setCartQuantityWithId(detail.id, requireContext(),"$quantity")
            } else {
                val cartProductItem = CartProductItem()

                val defaultData = ApiData.getInstance().getDefaultData(requireContext())
                val settingsData = ApiData.getInstance().getSettingsData(requireContext())

                // The pair holds the regular price first and the current price second.
                // toProductItem reads it the same way.
                val priceRange =
                    AppUtils.getProductPrices(detail, defaultData)

                detail.name.let { cartProductItem.name = it.toString() }
                // The settings data must be present here, or the non-null assertion throws before
                // the item is added.
                cartProductItem.oldPrice = AppUtils.formatPrice(
                    amount = priceRange.first,
                    settings = settingsData!!,
                    currencySymbol = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                        .toString()
                )
                cartProductItem.price = AppUtils.formatPrice(
                    amount = priceRange.second,
                    settings = settingsData, currencySymbol =
                        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                            .toString()
                )
                cartProductItem.quantity = "$quantity"
                // The cart image is the medium size of the first product image, or empty when
                // there are no images.
                if (!detail.images.isNullOrEmpty()) cartProductItem.imageUrl = detail.images
                    ?.get(0)?.medium ?: ""
                else cartProductItem.imageUrl = ""
                cartProductItem.id = detail.id
                cartProductItem.points = 0
                cartProductItem.stockStatus = detail.stock_status
                cartProductItem.value = detail
                cartProductItem.onSale = detail.on_sale
                cartProductItem.originalProduct = detail
                // The new entry keeps the full Value both as value and as originalProduct. The
                // cart lookup above matches entries on value.
                ApiData.getInstance().addCartProduct(requireContext(), cartProductItem)
            }
        }
        // Only the latest change's observer is kept, so they do not pile up.
        cartViewModel.isError.removeObservers(viewLifecycleOwner)
        cartViewModel.isError.observe(viewLifecycleOwner, CartItemsObserver(cartProducts, this))
        sessionViewModel.markCouponApplied()
        // The cart is read again after the change, so the count includes the add or remove made
        // above.
        var cartCount = ApiData.getInstance().getCartProducts(requireContext()).size

        // At zero the badge is hidden and the activity's count is left unchanged. Otherwise both
        // the title bar badge and the HomeActivity count show the new size.
        if(cartCount == 0)
        {
            binding.titleBarPosts.setCartBadge(View.GONE,"$cartCount")
        } else {
            binding.titleBarPosts.setCartBadge(View.VISIBLE,"$cartCount")
            (activity as HomeActivity).updateCartCount("$cartCount")
        }
    }

    override fun onSearchTextChanged(text: String) {

    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toProductItem asserts that this value is non-null, so it must be set before the first
        // setComposeContent call below.
        viewModel.defaultData = ApiData.getInstance().getDefaultData(requireContext())
        viewModel.listener = this

        val arguments = arguments
        if(arguments!=null) {
            try {
                // Reached from the bottom navigation, the left button is the menu when the
                // activity has the menu enabled, and no button otherwise.
                if (arguments.containsKey("fromBottom")) {
                    val fromBottom = arguments.getBoolean("fromBottom")

                    if (fromBottom) {
                        val menuIcon = (requireActivity() as HomeActivity).isMenuEnabled()
                        if (menuIcon) {
                            binding.titleBarPosts.leftButton = AMSTitleBar.LeftButton.MENU
                        } else {
                            binding.titleBarPosts.leftButton = AMSTitleBar.LeftButton.NONE
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val listButtons = ArrayList<AMSTitleBar.RightButton>()

        // The right buttons are replaced only when product settings exist. Search is added when
        // show_product_search_bool is 1. Cart is added unless login and signup are disabled or
        // service is 2 or 4.
        if (defaultData.theme?.app_settings?.product_settings != null) {
            if (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool!=null) {
                if (defaultData.theme?.app_settings?.product_settings?.show_product_search_bool == 1) {
                    showSearch = true
                    listButtons.add(AMSTitleBar.RightButton.SEARCH)
                }
            }

            val isLoginSignUpDisabled =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1
            if (!isLoginSignUpDisabled && defaultData.service != 4 && defaultData.service != 2) {
                listButtons.add(AMSTitleBar.RightButton.CART)
            }

            binding.titleBarPosts.setRightButton(listButtons)
        }

        try {

            val settingsData = ApiData.getInstance().getSettingsData(requireContext())

            if (settingsData != null) {
                // Store settings are matched by id. Only the first match of each is read, and a
                // value of "yes" switches the option on.
                val enableReview = settingsData.filter { it.id == "woocommerce_enable_review_rating" }
                val hideStock = settingsData.filter { it.id == "woocommerce_hide_out_of_stock_items" }
                if (hideStock.isNotEmpty()) {
                    val contains = hideStock.get(0).value == "yes"
                    if (contains) {
                        // With out-of-stock items hidden, every load asks only for products in
                        // stock.
                        queryParams["stock_status"] = "instock"
                    }
                }
                if (enableReview.isNotEmpty()) {
                    val contains = enableReview.get(0).value == "yes"
                    if (contains) {
                        // filterEnabled becomes each card's showRating in toProductItem.
                        viewModel.filterEnabled = true

                    }

                }
            }
            binding.titleBarPosts.setTitleBarListener(this)

            // The search query and the category id both start from the same "product_url"
            // argument. The category observer below uses productsUrl as the base it appends to.
            viewModel.productsUrl = "${arguments?.getString("product_url")}"
            viewModel.categoryId = "${arguments?.getString("product_url")}"
            binding.titleBarPosts.setTitleBarHeading("${arguments?.getString("productListTitle")}")
            viewModel.getFilterList("${arguments?.getString("filter_url")}")

            //sorting

            val defaultSort = AppUtils.getSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
            var orderBy = defaultSort.first
            var order = defaultSort.second

            order = arguments?.getString("order") ?: order

            queryParams["order"] = order

            if (arguments?.containsKey("order_by")!!) {
                orderBy = arguments!!.getString("order_by") ?: orderBy
                queryParams["orderby"] = orderBy
            }

        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        // The page size is set outside the try, so it is present even when the block above throws
        // part way through.
        queryParams["limit"] = 20

        viewModel.filterParams = queryParams
        // On success the fetched filters are appended to the shared products and filters lists,
        // and filterLiveData is replaced with a newly converted list. Failures change nothing.
        viewModel.filterListResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    listViewModel.products.addAll(result.value)
                    listViewModel.filters.addAll(convertFilters(result.value))
                    listViewModel.filterLiveData.value = convertFilters(result.value)
                }

                is Resource.Failure -> {

                }
            }
        }
        // The pair holds a category query fragment and its filter list. For example, with
        // productsUrl "shop/products" and fragment "&category=5", the first '&' becomes '?',
        // giving "shop/products?category=5". If productsUrl already has a '?', the fragment is
        // appended as it is. An empty fragment resets to productsUrl.
        listViewModel.categoryLiveData.observe(viewLifecycleOwner) {
            val categoryUrl = it.first
            viewModel.categoryId =
                if (categoryUrl == "") viewModel.productsUrl
                else viewModel.productsUrl + if ('?' in viewModel.productsUrl) categoryUrl else categoryUrl.replaceFirst('&', '?')
            setComposeContent(true)
            listViewModel.filterLiveData.value = it.second

        }
        // The triple holds (order, orderby, flag). This observer reads only the first two, then
        // reloads from the first page.
        listViewModel.orderLiveData.observe(viewLifecycleOwner) {
            queryParams["order"] = it.first
            queryParams["orderby"] = it.second
            setComposeContent(true)
        }
        binding.amsProductListComposeView.setListener(this)
        // The first build does not refresh, because the paging source loads its first page by
        // itself.
        setComposeContent(false)
        viewModel.checkingLiveData.observe(viewLifecycleOwner){

        }

        // A pending refresh is consumed once. The flag is cleared after the reload, so later true
        // values do not reload again until something sets it again.
        sessionViewModel.checkingLiveData.observe(viewLifecycleOwner) {
            if (it) {
                if (AppUtils.refreshPending) {
                    binding.amsProductListComposeView.showLoading()
                    setComposeContent(true)
                    AppUtils.refreshPending = false
                }
            }
        }
    }

    /**
     * Each call replaces the compose content with a new ProductListContent that carries the given
     * refresh flag.
     */
    private fun setComposeContent(refresh: Boolean) {
        binding.cvProductList.setContent {
            ProductListContent(refresh = refresh)
        }
    }

    override fun showSortOptions() {
        val settingsData = ApiData.getInstance().getSettingsData(requireContext())
        // The current choice comes from orderLiveData, as orderby in second and order in first.
        // With no value yet, nothing is marked as selected.
        var isAsc = false
        var selectedOrderBy = ""

        // The label map is rebuilt from scratch, so labels from an earlier sheet do not linger.
        sortKeys = HashMap();
        listViewModel.orderLiveData.value?.let {
            selectedOrderBy = it.second
            val selectedDesc = it.first
            isAsc = selectedDesc == "asc"
        }

        val sortOptions = mutableListOf<SortOption>()
        // Only the default catalog orderby setting supplies labels. The loop stops after the first
        // match, and the settings data must be present, or the assertion throws.
        for (item in settingsData!!) {
            if (item.id != "woocommerce_default_catalog_orderby")
                continue;

            // Ascending price shares orderby "price" with descending price, so isAsc tells them
            // apart. With orderLiveData ("asc", "price"), this option is selected and the
            // price_desc option below is not.
            if (item.options.price?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "price" && isAsc else false
                sortOptions.add(SortOption(id = 0, name = item.options.price!!, isSelected))
                sortKeys.put(item.options.price!!, "priceAsc")
            }
            if (item.options.date?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "date" else false
                sortOptions.add(SortOption(id = 1, name = item.options.date, isSelected))
                sortKeys.put(item.options.date!!, "date")
            }
            if (item.options.rating?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "rating" else false
                sortOptions.add(SortOption(id = 2, name = item.options.rating, isSelected))
                sortKeys.put(item.options.rating!!, "rating")
            }
            if (item.options.popularity?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "popularity" else false
                sortOptions.add(SortOption(id = 3, name = item.options.popularity, isSelected))
                sortKeys.put(item.options.popularity!!, "popularity")
            }
            if (item.options.menu_order?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "menu_order" else false
                sortOptions.add(SortOption(id = 4, name = item.options.menu_order, isSelected))
                sortKeys.put(item.options.menu_order!!, "menu_order")
            }
            if (item.options.price_desc?.isNotEmpty()==true) {
                val isSelected = if (selectedOrderBy.isNotEmpty()) selectedOrderBy == "price" && !isAsc else false
                sortOptions.add(SortOption(id = 5, name = item.options.price_desc, isSelected))
                sortKeys.put(item.options.price_desc!!, "price")
            }
            // Ids 0 to 5 follow a fixed order whichever labels exist, so the ids can have gaps
            // when some labels are empty.
            break;

        }

        this.sortOptions = sortOptions.toList()

        val sortBottomSheet = SortBottomSheet()
        sortBottomSheet.options = this.sortOptions
        // Fall back to built-in options when the store settings provide none
        if(this.sortOptions.isEmpty()) {
            val newOptions = mutableListOf<SortOption>();
            newOptions.add(SortOption(0, "Popularity", false))
            newOptions.add(SortOption(1, "Latest", false))
            newOptions.add(SortOption(2, "Price low to high", false))
            newOptions.add(SortOption(3, "Price high to low", false))
            sortKeys.put("Popularity", "popularity")
            sortKeys.put("Latest", "date")
            sortKeys.put("Price low to high", "priceAsc")
            sortKeys.put("Price high to low", "price")
            sortBottomSheet.options = newOptions.toList()
        }
        // itemsById is keyed by each option's id, using the store options or the fallback options,
        // whichever the sheet was given.
        if(!sortBottomSheet.options.isNullOrEmpty()) {
            for (sortOption in sortBottomSheet.options!!) {
                sortBottomSheet.itemsById[sortOption.id] = sortOption
            }
        }
        sortBottomSheet.listener = this
        sortBottomSheet.show(requireActivity().supportFragmentManager, sortBottomSheet.tag)
    }

    override fun openFilter() {
        navigateTo(FilterFragment())
    }

    /**
     * Every key except "priceAsc" sorts descending. For example, "priceAsc" becomes order "asc"
     * with orderBy "price", while "date" stays "desc" with orderBy "date". The triple's third
     * value is always true here.
     */
    override fun onOptionSelected(optionTitle: String) {
        var order = "desc"
        var orderBy = sortKeys.get(optionTitle).toString()
        if (orderBy == "priceAsc") {
            order = "asc"
            orderBy = "price"
        }
       listViewModel.orderLiveData.value = Triple(order, orderBy, true)
    }

    /**
     * Each filter becomes a parent item (title = id, subtitle = label) whose children hold one
     * item per value (title = term id as text, subtitle = label). If an exception occurs part way
     * through, the items built so far are returned.
     */
    private fun convertFilters(filterList:List<FilterResponse>): ArrayList<SortItem> {
        val filters = ArrayList<SortItem>()
        try {
            for (item in filterList) {
                val sortItem = SortItem()
                sortItem.title = item.id
                sortItem.subtitle = item.label
                val values = ArrayList<SortItem>()
                for (value in item.values) {
                    val sortValue = SortItem()
                    sortValue.subtitle = value.label
                    sortValue.title = value.term_id.toString()
                    values.add(sortValue)
                }
                sortItem.children = values
                filters.add(sortItem)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return filters
    }
    /** The list card of [value]: prices, discount tag, rating, stock badge and the quantity already in the cart. */
    private fun toProductItem(value: Value): ProductItem {
        // The default data is set in onViewCreated before any content is built. The assertion
        // throws if it is missing.
        val defaultData = viewModel.defaultData!!
        val productSettings = defaultData.theme?.app_settings?.product_settings
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        val prices = AppUtils.getProductPrices(value, defaultData)
        // Without settings data, prices are shown unformatted, as they arrived.
        val format = { price: String -> settings?.let { AppUtils.formatPrice(price, it, defaultData.currency_symbol.fromHtml()) } ?: price }
        // A card counts as on sale only when the flag is set, a regular price exists and it
        // differs from the current price.
        val onSale = value.on_sale && prices.first.isNotEmpty() && prices.first != prices.second
        val regular = prices.first.toDoubleOrNull() ?: 0.0
        // The percentage is whole-number truncated. For example, regular "50" and sale "40" give
        // (50 - 40) * 100 / 50 = 20. An unparsable sale price counts as the regular price and
        // gives 0, and a zero or unparsable regular price also gives 0.
        val percent = if (regular > 0) ((regular - (prices.second.toDoubleOrNull() ?: regular)) * 100 / regular).toInt() else 0
        val outOfStock = value.stock_status == "outofstock"
        // The discount text is empty unless the card is on sale and the discount badge is enabled.
        // It then shows the percentage, such as "20%", or a bare "%" when percentages are turned
        // off. The add-to-cart control appears only for in-stock simple products when it is
        // enabled and login is not disabled. cartQuantity is 0 when the product is not in the cart
        // or its quantity does not parse.
        return ProductItem(
            productId = "${value.id}",
            title = value.name,
            images = value.images.orEmpty().map { it.medium ?: it.src },
            averageRating = value.average_rating,
            ratingCount = value.rating_count,
            showRating = viewModel.filterEnabled,
            regularPrice = format(if (onSale) prices.first else prices.second),
            salePrice = if (onSale) format(prices.second) else "",
            discountText = if (!onSale || productSettings?.enable_discount_badge != 1) "" else if (productSettings.show_discount_percentage_bool == 1) "$percent%" else "%",
            badgeStatus = if (outOfStock) 1 else 0,
            badgeText = getString(R.string.out_of_stock),
            showCart = productSettings?.show_add_to_cart_on_listing_page == 1 && value.type == "simple" && !outOfStock &&
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1,
            cartQuantity = ApiData.getInstance().getCartProducts(requireContext()).firstOrNull { it.value?.id == value.id }?.quantity?.toIntOrNull() ?: 0
        )
    }
}
