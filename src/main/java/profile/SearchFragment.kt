/*
 * Shows a search screen with a saved-history list and sends a typed or tapped query to a results
 * screen chosen by search kind. onViewCreated reads the argument flags, which pick one of four
 * kinds: post, page, product, or custom as the fallback. setupHistoryList then loads that kind's
 * JSON history from shared preferences and binds it to the RecyclerView. A query typed into the
 * title bar, or a tapped history row, sets searchQuery, which the matching open method packs into
 * a Bundle for BlogFragment, MorePagesFragment, PostDetailFragment or ProductListFragment. New
 * typed queries are appended to the in-memory history and saved through the ApiData singleton,
 * which is created lazily wherever it is used.
 */
package profile

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.SearchViewBinding
import adapters.SearchAdapter
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.settings.SettingsDataItem
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.PostListRepository
import app.dalnerio.viewmodel.PostListViewModel
import auth.BaseFragment
import auth.BaseRepository
import app.network.api.ApiInterface
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import mapper.AppDataMapper
import titlebar.TitleBarListener

/**
 * Acts as the TitleBarListener for its own title bar, so title-bar text changes and button taps
 * arrive in the overrides below.
 */
class SearchFragment : BaseFragment<PostListViewModel, SearchViewBinding, BaseRepository>(),
    TitleBarListener {

    /**
     * Takes the Application from the host activity, so it throws if called while the fragment is
     * not attached.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Set from the "fromSearch" argument; when true, the title bar shows a search field and no
     * right button.
     */
    var isFromSearch: Boolean = false
    /**
     * The post, page and product flags come from arguments. setupHistoryList and
     * onSearchTextChanged test them in that order, so the first true one wins, and all false means
     * custom search.
     */
    var isPostSearch: Boolean = false
    var isPageSearch: Boolean = false
    var isProductSearch: Boolean = false
    /**
     * True when opened with "fromBottom". It makes the left button MENU, sends BACK to the
     * activity's dispatcher, and skips registering this fragment as the activity's current one
     * before navigating.
     */
    var isFromBottom: Boolean = false
    /**
     * Each history stays null until setupHistoryList or a first typed query fills it, and only the
     * active kind's list is ever touched.
     */
    var postSearchHistory: ArrayList<String>? = null
    var pageSearchHistory: ArrayList<String>? = null
    var customSearchHistory: ArrayList<String>? = null
    var productSearchHistory: ArrayList<String>? = null
    /**
     * The last query, either typed (and trimmed) or tapped; the open methods copy it into the
     * result fragment's arguments.
     */
    var searchQuery: String = ""
    /**
     * Read from the "rest_base" argument, defaulting to empty; only openGenericSearch forwards it.
     */
    var restBaseUrl: String = ""

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): SearchViewBinding {
        return SearchViewBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The repository wraps the ApiInterface service built by the base class's
        // remoteDataSource.
        return PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * Rebuilds the history list from stored preferences, the same as onRefresh.
     */
    fun reload() {
        setupHistoryList()
    }

    override fun getViewModelClass(): Class<PostListViewModel> {
        return PostListViewModel::class.java
    }

    /**
     * Opens BlogFragment for a custom search, passing the query as both the search value and the
     * title, plus the REST base.
     */
    private fun openGenericSearch() {
        //If Custom Search
        if (!isFromBottom) {
            (requireActivity() as HomeActivity).setCurrentFragment(this@SearchFragment)
        }
        val blogFragment = BlogFragment()
        val bundle = Bundle()
        bundle.putString("searchValue", searchQuery)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchQuery)
        bundle.putString("rest_base", restBaseUrl)
        blogFragment.arguments = bundle
        navigateTo(blogFragment)
    }

    /**
     * Derives the product (order_by, order) pair from the stored settings entry with id
     * woocommerce_default_catalog_orderby. For example, "price-desc" gives ("price", "desc") and
     * "price" gives ("price", "asc"). An unknown value or a missing entry gives ("popularity",
     * "desc"), and if no settings list is stored at all, both parts are empty strings.
     */
    private fun getSortOrder(): Pair<String, String> {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsDataItemList =
            ApiData.getInstance().getSettingsData(requireContext())
        return if (settingsDataItemList != null) {
            val list = ArrayList<SettingsDataItem>()
            // Every matching entry is collected, but only the first one decides the order.
            for (settingsDataItem in settingsDataItemList) {
                if (settingsDataItem.id == "woocommerce_default_catalog_orderby") {
                    list.add(settingsDataItem)
                }
            }
            if (list.isEmpty()) return Pair("popularity", "desc")
            // No catalog-orderby entry leaves the list empty, handled above, as an empty list makes
            // this call throw.
            val orderBySetting = list[0]
            when {
                orderBySetting.value == "price" -> {
                    Pair("price", "asc")
                }

                orderBySetting.value == "date" -> {
                    Pair("date", "desc")
                }

                orderBySetting.value == "rating" -> {
                    Pair("rating", "desc")
                }

                orderBySetting.value == "popularity" -> {
                    Pair("popularity", "desc")
                }

                orderBySetting.value == "menu_order" -> {
                    Pair("menu_order", "desc")
                }

                orderBySetting.value == "price-desc" -> {
                    Pair("price", "desc")
                }

                else -> {
                    Pair("popularity", "desc")
                }
            }
        } else {
            Pair("", "")
        }
    }

    /**
     * Opens MorePagesFragment with the query; unlike the custom path, it sends no rest_base.
     */
    private fun openPageSearchResults() {
        //If Page Search
        if (!isFromBottom) {
            (requireActivity() as HomeActivity).setCurrentFragment(this@SearchFragment)
        }
        val morePagesFragment = MorePagesFragment()
        val bundle = Bundle()
        bundle.putString("searchValue", searchQuery)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchQuery)
        morePagesFragment.arguments = bundle
        navigateTo(morePagesFragment)
    }

    /**
     * Opens PostDetailFragment with the same three query keys as the page path.
     */
    private fun openPostSearchResults() {
        //If Post Search
        if (!isFromBottom) {
            (requireActivity() as HomeActivity).setCurrentFragment(this@SearchFragment)
        }
        val postDetailFragment = PostDetailFragment()
        val bundle = Bundle()
        bundle.putString("searchValue", searchQuery)
        bundle.putBoolean("fromSearch", true)
        bundle.putString("postTitle", searchQuery)
        postDetailFragment.arguments = bundle
        navigateTo(postDetailFragment)

    }

    /**
     * Opens ProductListFragment with a search URL and the store's default sort. Unlike the other
     * open methods, it never calls setCurrentFragment, whatever isFromBottom is.
     */
    private fun openProductResults() {
        //If Product Search
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // getSortOrder is evaluated once for each part, so the settings are read and scanned
        // twice.
        val orderBy = getSortOrder().first
        val order = getSortOrder().second
        val productListFragment = ProductListFragment()
        val bundle = Bundle()
        bundle.putString("postTitle", searchQuery)
        // The product URL takes its endpoint from AppDataMapper.defaultData and appends the raw
        // query, so the query shoes gives endpoint?search=shoes. filter_url instead reads from the
        // ApiData default data loaded above.
        bundle.putString(
            "product_url",
            AppDataMapper.defaultData?.api_version_info?.api_ams_wc_get_products?.apiUrl + "?search=" + searchQuery
        )
        bundle.putString("filter_url", defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
        bundle.putString("order", order)
        bundle.putString("order_by", orderBy)
        bundle.putString("productListTitle", searchQuery)
        bundle.putBoolean("is_sticky", true)
        productListFragment.arguments = bundle
        navigateTo(productListFragment)
    }

    /**
     * Picks one history by kind, loads it from CMS_SHARED_PREFERENCES and binds a fresh
     * SearchAdapter and layout manager on each call, so calling it again replaces the previous
     * adapter.
     */
    private fun setupHistoryList() {

        binding.rvSearch.visibility = View.VISIBLE
        // type is passed to the adapter and follows the same post, page, product, custom priority
        // as the branches below.
        val type: String = if (isPostSearch) "post" else if (isPageSearch) "page" else if (isProductSearch) "product" else "custom"
        //Post Search
        if (isPostSearch) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val apiData = ApiData.instance!!
            val prefs: SharedPreferences? = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // A missing key yields an empty string, and the stored value "0" is treated as having
            // no history.
            val storedHistory = prefs?.getString("postSearch", "").toString()
            val gson = Gson()
            if (storedHistory != "0") {
                // Unlike the other kinds, post history is parsed into the shared
                // ApiData.recentSearchTerms, and the field below then refers to that same list.
                apiData.recentSearchTerms = gson.fromJson<ArrayList<String>>(
                    storedHistory,
                    ArrayList::class.java
                )
            }
            postSearchHistory = apiData.recentSearchTerms
            // Covers both the no-history case and a parse that yields null, as Gson returns for an
            // empty string.
            if (postSearchHistory == null) {
                postSearchHistory = ArrayList()
            }

            // The post-history handler calls openPostSearchResults, which opens PostDetailFragment.
            val adapter = SearchAdapter(postSearchHistory as ArrayList<String>, requireContext(), type) {
                Log.i("Base Library", "Inside on search click")
                searchQuery = it
                openPostSearchResults()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        }

        //Page Search
        else if (isPageSearch) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val prefs: SharedPreferences? = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val storedHistory = prefs?.getString("pageSearch", "").toString()
            val gson = Gson()
            // Starts as an empty list, so the adapter gets a list even when nothing is stored.
            pageSearchHistory = ArrayList()
            if (storedHistory != "0" && storedHistory.isNotEmpty()) {
                pageSearchHistory = gson.fromJson<ArrayList<String>>(storedHistory, ArrayList::class.java)
            }
            // The page-history handler calls openPageSearchResults, which opens MorePagesFragment.
            val adapter =
                SearchAdapter(pageSearchHistory!!, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openPageSearchResults()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        }

        //Product Search
        else if (isProductSearch) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val prefs: SharedPreferences? = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val storedHistory = prefs?.getString("productSearch", "").toString()
            val gson = Gson()
            productSearchHistory = ArrayList()
            if (storedHistory != "0" && storedHistory.isNotEmpty()) {
                productSearchHistory = gson.fromJson<ArrayList<String>>(storedHistory, ArrayList::class.java)
            }

            // Tapping a product history row sets searchQuery to the tapped term and runs
            // openProductResults.
            val adapter = SearchAdapter(productSearchHistory!!, requireContext(), type) {
                Log.i("Base Library", "Inside on search click")
                searchQuery = it
                openProductResults()
            }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        } else {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            val prefs: SharedPreferences? = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val storedHistory = prefs?.getString("customSearch", "").toString()
            val gson = Gson()
            customSearchHistory = ArrayList()
            if (storedHistory != "0" && storedHistory.isNotEmpty()) {
                customSearchHistory = gson.fromJson<ArrayList<String>>(storedHistory, ArrayList::class.java)
            }

            val adapter =
                SearchAdapter(customSearchHistory!!, requireContext(), type) {
                    Log.i("Base Library", "Inside on search click")
                    searchQuery = it
                    openGenericSearch()
                }
            binding.rvSearch.layoutManager = LinearLayoutManager(requireContext())
            binding.rvSearch.adapter = adapter
        }
    }

    /**
     * Runs a search for the title-bar text once it has more than two characters. The length test
     * is on the untrimmed text, so "  ab" (length 4) passes and searches "ab". A trimmed query not
     * yet in the active kind's history is appended and the whole list is saved; a repeat is not
     * saved again but still opens results.
     */
    override fun onSearchTextChanged(query: String) {
        if (!query.isNullOrEmpty() && query.trim().isNotEmpty()) {
            if(query.length >2){
                searchQuery = query.trim()
                if (isPostSearch) {
                    if (postSearchHistory != null) {
                        if (!postSearchHistory!!.contains(query.trim())) {
                            postSearchHistory!!.add(searchQuery)
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.getInstance().savePostSearch(requireContext(), postSearchHistory!!)
                        }
                    } else {
                        // With no history loaded for this kind, the first query starts a new
                        // one-element list, which is saved at once.
                        postSearchHistory = ArrayList<String>()
                        postSearchHistory!!.add(searchQuery)
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.getInstance().savePostSearch(requireContext(), postSearchHistory!!)
                    }
                    openPostSearchResults()
                }
                //Page Search
                else if (isPageSearch) {
                    if (pageSearchHistory != null) {
                        if (!pageSearchHistory!!.contains(query.trim())) {
                            pageSearchHistory!!.add(searchQuery)
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.getInstance().savePageSearch(requireContext(), pageSearchHistory!!)
                        }
                    } else {
                        pageSearchHistory = ArrayList<String>()
                        pageSearchHistory!!.add(searchQuery)
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.getInstance().savePageSearch(requireContext(), pageSearchHistory!!)
                    }
                    openPageSearchResults()
                }
                //Product Search
                else if (isProductSearch) {
                    if (productSearchHistory != null) {
                        if (!productSearchHistory!!.contains(query.trim())) {
                            productSearchHistory!!.add(searchQuery)
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.getInstance().saveProductSearch(
                                requireContext(),
                                productSearchHistory!!
                            )
                        }
                    } else {
                        productSearchHistory = ArrayList<String>()
                        productSearchHistory!!.add(searchQuery)
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.getInstance().saveProductSearch(requireContext(), productSearchHistory!!)
                    }
                    openProductResults()
                } else {
                    if (customSearchHistory != null) {
                        if (!customSearchHistory!!.contains(query.trim())) {
                            customSearchHistory!!.add(searchQuery)
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.getInstance().saveCustomSearch(requireContext(), customSearchHistory!!)
                        }
                    } else {
                        customSearchHistory = ArrayList<String>()
                        customSearchHistory!!.add(searchQuery)
                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        ApiData.getInstance().saveCustomSearch(requireContext(), customSearchHistory!!)
                    }
                    openGenericSearch()
                }
            }
        }
    }

    /**
     * When opened from the bottom, BACK goes through the activity's back dispatcher. Any other
     * button, or any press when not opened from the bottom, goes to the base class handler.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        if (isFromBottom && button == AMSTitleBar.LeftButton.BACK) {
            (activity as ComponentActivity?)?.onBackPressedDispatcher?.onBackPressed()
        } else {
            handleLeftButtonClick(button, this)
        }
    }

    /**
     * Right-button taps are ignored.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    fun onRefresh() {
        setupHistoryList()
    }

    /**
     * The flags must be read before setupHistoryList runs at the end, because it branches on them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            try {
                // The containsKey check means a missing key leaves isFromSearch at its default of
                // false.
                if (it.containsKey("fromSearch")) {
                    isFromSearch = it.getBoolean("fromSearch")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        if (isFromSearch) {
            binding.titleBarPosts.setRightButton(AMSTitleBar.RightButton.NONE)
            binding.titleBarPosts.setCenterType(AMSTitleBar.CenterType.SEARCH)
        }

        // Defaults to false when there are no arguments or no such key.
        isFromBottom = arguments?.getBoolean("fromBottom") ?: false

        if (isFromBottom) {
            binding.titleBarPosts.leftButton = AMSTitleBar.LeftButton.MENU
        }

        // Registers this fragment so that onSearchTextChanged and the button overrides receive
        // title-bar events.
        binding.titleBarPosts.setTitleBarListener(this@SearchFragment)
        isPostSearch = arguments?.getBoolean("search_post", false) ?: false
        isPageSearch = arguments?.getBoolean("search_page", false) ?: false
        arguments?.getBoolean("search_custom", false)
        isProductSearch = arguments?.getBoolean("search_product", false) ?: false
        restBaseUrl = arguments?.getString("rest_base", "") ?: ""
        setupHistoryList()
    }
}
