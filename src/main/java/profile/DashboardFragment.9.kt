package profile

import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.w0_2
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.viewmodel.HomeViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.rating.AdLoader
import auth.BaseFragment
import auth.ListAdapter
import databinding.HomeBinding
import app.network.api.Resource
import titlebar.TitleBarListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/**
 * Home dashboard screen. It builds the title bar from the stored theme settings, shows cached
 * dashboard data at once, then refreshes it from the view model and keeps the recent-product and
 * cart sections in sync.
 */
class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener {

    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    var showRating = false
    var isProductSearchEnabled = false
    lateinit var defaultData: DefaultData
    lateinit var recentProductsAdapter: ListAdapter<Value>
    lateinit var cartProductsAdapter: ListAdapter<CartProductItem>
    lateinit var mCartLayoutParent: RelativeLayout
    val productDetailViewModel: ProductDetailViewModel by activityViewModels()
    var cartId = ""

    override fun onViewCreated(view: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shared ApiData instance is created on demand. The same null check is repeated before
        // every later use, so each block works even if it runs on its own.
        if (ApiData.instance == null) {
            ApiData.instance = app.dalnerio.android.network.ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        val listButtons = ArrayList<AMSTitleBar.RightButtonType>()
        // With service 4 only posts search can add the button. Otherwise products search wins and
        // posts search is checked only when products search is off, so at most one SEARCH button
        // is ever added.
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                listButtons.add(AMSTitleBar.RightButtonType.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search == 1) {
                isProductSearchEnabled = true
                listButtons.add(AMSTitleBar.RightButtonType.SEARCH)
            }
            if (!isProductSearchEnabled) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                    listButtons.add(AMSTitleBar.RightButtonType.SEARCH)
                }
            }
        }
        // The cart button needs the login module to be enabled and a service other than 2 or 4. A
        // null setting counts as enabled because null != 1.
        if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1 && defaultData.service != 4 && defaultData.service != 2) {
            listButtons.add(AMSTitleBar.RightButtonType.CART)
        }
        (binding as HomeBinding).titleBar.setRightButton(listButtons)
        // The null or empty check keeps the title bar's default heading when no app name is
        // configured.
        defaultData.theme?.base_style?.header_app_name.let {
            if (!it.isNullOrEmpty()) {
                (binding as HomeBinding).titleBar.setTitleBarHeading(it)
            }
        }
        if (ApiData.instance == null) {
            ApiData.instance = app.dalnerio.android.network.ApiData()
        }
        val settingsData = ApiData.instance!!.getSettingsData(requireContext())
        settingsData?.let {
            // Every entry is scanned without breaking out of the loop, so if an id appears twice
            // the last value wins. Reviews count as enabled only for an exact "yes".
            for (i in 0 until it.size) {
                if (it[i].id.equals("woocommerce_enable_reviews")) {
                    showRating = it[i].value.equals("yes")
                }
                if (it[i].id.equals("woocommerce_stock_format")) {
                    cartId = it[i].value.toString()
                }
            }
        }
        // The left button and header are set only when the arguments carry fromBottom = true. A
        // missing is_enable_header falls back to the MENU button, and any value other than 1 hides
        // the title bar.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    if (it.getBoolean("fromBottom")) {
                        if (defaultData.theme?.dashboard_screen?.is_enable_header != null) {
                            if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                                if ((requireActivity() as HomeActivity).isSideMenuEnabled()) {
                                    (binding as HomeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                                } else {
                                    (binding as HomeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButtonType.NONE)
                                }
                            } else {
                                (binding as HomeBinding).titleBar.setTitleVisibility(android.view.View.GONE)
                            }
                        } else {
                            (binding as HomeBinding).titleBar.setLeftButton(AMSTitleBar.LeftButtonType.MENU)
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                // A failure here is only logged, so the rest of the view setup still runs.
                ex.printStackTrace()
            }
        }
        (binding as HomeBinding).titleBar.setTitleBarListener(this)
        (binding as HomeBinding).shimmerViewContainer.a()
        w0_2.v1((binding as HomeBinding).shimmerViewContainer)
        if (ApiData.instance == null) {
            ApiData.instance = app.dalnerio.android.network.ApiData()
        }
        val dashboardData = ApiData.instance!!.getDashboardData(requireContext())
        // Cached dashboard data is rendered right away with the shimmer stopped, so the screen has
        // content before the network result arrives.
        if (!w0_2.Z0(dashboardData)) {
            loadDashboardData()
        } else {
            (binding as HomeBinding).swipeRefresh.isRefreshing = false
            (binding as HomeBinding).shimmerViewContainer.b()
            w0_2.Y0((binding as HomeBinding).shimmerViewContainer)
            w0_2.v1((binding as HomeBinding).llContainer)
            renderDashboard(dashboardData!!)
        }
        (viewModel as HomeViewModel).dashboard.observe(viewLifecycleOwner, Observer {
            // A null value is ignored. Any non-null result stops the refresh spinner and shimmer,
            // whether it is a success or an error.
            when (it) {
                null -> {
                }
                else -> {
                    (binding as HomeBinding).swipeRefresh.isRefreshing = false
                    (binding as HomeBinding).shimmerViewContainer.b()
                    (binding as HomeBinding).shimmerViewContainer.visibility = View.GONE
                    (binding as HomeBinding).llContainer.visibility = View.VISIBLE
                    when (it) {
                        is Resource.Success -> {
                            (binding as HomeBinding).ivTimeout.visibility = View.GONE
                            // Success is assumed to carry DashboardData, and the cast throws
                            // otherwise. The data is saved before it is rendered, so the next view
                            // creation can show it from cache.
                            val data = it.data as DashboardData
                            if (ApiData.instance == null) {
                                ApiData.instance = app.dalnerio.android.network.ApiData()
                            }
                            ApiData.instance!!.saveDashboardData(requireContext(), data)
                            renderDashboard(data)
                        }
                        is Resource.Error -> {
                            (binding as HomeBinding).ivTimeout.visibility = View.VISIBLE
                            (binding as HomeBinding).ivTimeout.setImageResource(R.drawable.ic_api_timeout)
                            (binding as HomeBinding).llContainer.visibility = View.GONE
                            (binding as HomeBinding).shimmerViewContainer.visibility = View.GONE
                        }
                        else -> {
                        }
                    }
                }
            }
        })
        (binding as HomeBinding).swipeRefresh.setOnRefreshListener {
            // Pull-to-refresh uses the same reload path as the initial load.
            reloadContent()
        }
        productDetailViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            // When the flag is true, the recently viewed list is read again from storage. The
            // isInitialized guard skips this until the adapter has been created.
            if (it) {
                if (this::recentProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = app.dalnerio.android.network.ApiData()
                    }
                    val list =
                        ApiData.instance!!.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.updateItems(list)
                    // The section is hidden when the list is empty, so no empty header is left on
                    // screen.
                    if (list.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }
                }
            }
        })
        productDetailViewModel.isError.observe(viewLifecycleOwner, Observer {
            if (it) {
                // Same pattern for cart items. Nothing happens until cartProductsAdapter exists.
                if (this::cartProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = app.dalnerio.android.network.ApiData()
                    }
                    val list = ApiData.instance!!.getCartProducts(requireContext())
                    cartProductsAdapter.updateItems(list)
                    if (list.isNotEmpty()) {
                        mCartLayoutParent.visibility = View.VISIBLE
                    } else {
                        mCartLayoutParent.visibility = View.GONE
                    }
                }
            }
        })
        (binding as HomeBinding).ivFacebook.setOnClickListener(this)
        (binding as HomeBinding).ivGoogle.setOnClickListener(this)
        (binding as HomeBinding).ivLinkedin.setOnClickListener(this)
        (binding as HomeBinding).ivInstagram.setOnClickListener(this)
        (binding as HomeBinding).ivTwitter.setOnClickListener(this)
        (binding as HomeBinding).ivPinterest.setOnClickListener(this)
        (binding as HomeBinding).ivYoutube.setOnClickListener(this)
        (binding as HomeBinding).ivTumblr.setOnClickListener(this)
        // The reload runs on every view creation, even after cached data was rendered, so the
        // cache gets replaced by a fresh response.
        reloadContent()
        productDetailViewModel.isError.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (ApiData.instance == null) {
                    ApiData.instance = app.dalnerio.android.network.ApiData()
                }
                val size: Int = ApiData.instance!!.getCartProducts(requireContext()).size
                // With zero items the badge is hidden. The activity's cart count still receives
                // "0", so both counters stay in step.
                if (size == 0) {
                    (binding as HomeBinding).titleBar.setCartBadge(View.GONE,size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                } else {
                    (binding as HomeBinding).titleBar.setCartBadge(View.VISIBLE,size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                }
            }
        })
        // Ads
        requireActivity()
        val implementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        // A null or empty version, or "1", takes the inline monetization branch. Any other value
        // hands both ad containers to AdLoader for "home_screen".
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).load(requireActivity(), defaultData, "home_screen", (binding as HomeBinding).llAdTop, (binding as HomeBinding).llAdBottom)
        } else {
            val appMonetization = defaultData.theme?.app_monetization
            appMonetization?.let {
                it.android?.let { android ->
                    val dashboardPageToggle = android.dashboard_page_toggle
                    if (dashboardPageToggle != null && w0_2.b1(dashboardPageToggle.toInt())) {
                        val dashboardPageAds = android.dashboard_page_ads
                        if (dashboardPageAds != null && w0_2.Z0(dashboardPageAds)) {
                            // Only the first configured dashboard ad entry is read.
                            val restedAd = dashboardPageAds.first()
                            val hostActivity = requireActivity()
                            val adId = restedAd.ad_unit_id
                            val adType = restedAd.ad_position
                        }
                    }
                }
            }
        }
    }
}
