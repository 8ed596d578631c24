/*
 * Builds the shell from the stored default data in onCreate, then routes every screen change
 * through openFragment, which replaces the one container. Bottom-bar taps go through
 * selectBottomTab, which clears the back stack so each tab starts fresh; the More sheet and the
 * side menu push onto it instead, so removeFragment can pop back. The cart badge is recomputed
 * from the saved cart whenever its preference key changes, from onCreate until onDestroy.
 * defaultData must be loaded before any menu or status check, since those checks read it.
 */
package app.dalnerio.android.ui.activities

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dalnerio.android.R
import app.dalnerio.android.base.BaseActivity
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.customMenu.CustomMenuItem
import app.dalnerio.android.network.models.defaultData.BottomMenuItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.repository.MenuRepository
import app.dalnerio.viewmodel.MenuViewModel
import app.dalnerio.viewmodel.getPrimaryMenuData
import app.interop.WindowInsetsCodec
import app.network.api.ApiInterface
import app.network.api.Resource
import app.norbetra.moresheet.MoreBottomSheetFragment
import app.norbetra.moresheet.MoreDataSource
import app.norbetra.moresheet.MoreItemClickListener
import auth.RemoteDataSource
import databinding.ActivityHomeBinding
import model.ListItem
import model.ListSettings
import profile.CartFragment
import profile.CategoryFragment
import profile.DashboardFragment
import profile.MyAccountFragment
import profile.MyOrdersFragment
import profile.PostDetailFragment
import profile.PostListFragment
import profile.SearchFragment
import profile.WebViewFragment
import sidemenu.SideMenuListener
import utils.fromHtml
import java.util.Locale

/**
 * The store's shell: screens in `container`, bottom tabs from the default data's bottom menu (a "more" tab opens
 * the More sheet with the items after it), the side menu from the store's custom menu, and the cart badge.
 */
class HomeActivity : BaseActivity(), MoreDataSource, MoreItemClickListener, SideMenuListener {

    /**
     * Inflated in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var mBinding: ActivityHomeBinding
    lateinit var defaultData: DefaultData
    /**
     * The whole configured list, not only the five shown; the bar, the More sheet and screenFor
     * all index into it.
     */
    var bottomMenuItems: List<BottomMenuItem?> = emptyList()
    private var currentFragment: Fragment? = null
    private var dashboardFragment: Fragment? = null
    private var webViewFragment: Fragment? = null
    /**
     * Position of the more tab among the first five, or -1. With -1 no tab opens the sheet and
     * moreList is the whole list. Example: types [home, cart, more, blog, profile, orders] give 2,
     * and the sheet lists blog, profile and orders.
     */
    private var moreIndex = -1

    /** The saved cart changes in many places (list cards, detail, cart lines); the badge follows each change, down to 0. */
    private val cartListener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
        if (key == "cart_products") updateCartCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Pads llHome for the system bars and stores the status bar height.
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.llHome, WindowInsetsCodec())
        defaultData = ApiData.getInstance().getDefaultData(this)

        val bottomMenu = defaultData.theme?.bottom_menu
        // Only status 1 turns the bar on; any other value or a missing theme leaves no tabs.
        bottomMenuItems = if (bottomMenu?.status == 1) bottomMenu.items else emptyList()
        val tabs = bottomMenuItems.take(5)
        moreIndex = tabs.indexOfFirst { it?.item_type == "more" }
        // The bar gets only names, and a null name shows as empty; a tap passes its position back
        // to selectBottomTab.
        mBinding.bottomNavigation.setItems(tabs.map { it?.item_name.orEmpty() }) { selectBottomTab(it) }
        if (tabs.isEmpty()) hideBottomBar()

        if (isMenuEnabled()) {
            mBinding.sideMenu.sideMenuListener = this
            // The factory builds the view model over the API client; ViewModelProvider keeps one
            // instance for this activity across configuration changes.
            val menuViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    MenuViewModel(MenuRepository(RemoteDataSource().buildApi(ApiInterface::class.java))) as T
            })[MenuViewModel::class.java]
            menuViewModel.menuLiveData.observe(this) {
                // Only a Success fills the drawer; loading or failure leaves its items as they
                // were.
                if (it is Resource.Success) mBinding.sideMenu.setItems(it.value.items)
            }
            menuViewModel.getPrimaryMenuData(defaultData.api_v1_baseurl + "custom-menu", defaultData.theme?.side_menu?.menu_name ?: "primary")
        } else {
            // Without a side menu the drawer cannot be swiped open.
            mBinding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        updateCartCount()
        // Registered after the first badge so that later cart writes keep it current, and
        // unregistered in onDestroy. The listener is held in a field because SharedPreferences
        // keeps only weak references to its listeners.
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(cartListener)
        // On recreation the FragmentManager restores the screens, so nothing is opened again.
        if (savedInstanceState == null) {
            // With no tabs the dashboard opens directly, still marked as a bottom screen.
            if (tabs.isEmpty()) openFragment(DashboardFragment().apply { arguments = bundleOf("fromBottom" to true) }, false)
            else selectBottomTab(0)
        }
    }

    /** The screen of a bottom-menu item, opened from the bar. */
    private fun screenFor(item: BottomMenuItem?): Fragment? = when (item?.item_type) {
        "home" -> DashboardFragment()
        "product_categories" -> CategoryFragment()
        "cart" -> CartFragment()
        "profile" -> MyAccountFragment()
        "orders" -> MyOrdersFragment()
        "blog" -> PostListFragment()
        "search" -> SearchFragment().apply { arguments = bundleOf("fromSearch" to true, "search_product" to true) }
        "web_view" -> WebViewFragment().apply { arguments = bundleOf("url" to item.item_link) }
        else -> null
    }?.apply { arguments = (arguments ?: Bundle()).apply { putBoolean("fromBottom", true) } }

    /**
     * Switches to the tab at index; the more tab instead pushes the sheet onto the back stack and
     * leaves the selected tab unchanged.
     */
    fun selectBottomTab(index: Int) {
        if (index == moreIndex) {
            openFragment(MoreBottomSheetFragment().apply {
                moreDataProvider = this@HomeActivity
                itemClickListener = this@HomeActivity
            })
            return
        }
        // An unknown item type or an index past the list does nothing, so the selection stays on
        // the old tab.
        val fragment = screenFor(bottomMenuItems.getOrNull(index)) ?: return
        mBinding.bottomNavigation.setSelectedItem(index)
        // Clearing the stack first means that back from a tab's screen goes to removeFragment's
        // exit path instead of returning to another tab.
        supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        openFragment(fragment, false)
    }

    /**
     * Falls back to index 0 when no item has type home; if index 0 is the more tab, this opens the
     * sheet.
     */
    fun showHome() = selectBottomTab(bottomMenuItems.indexOfFirst { it?.item_type == "home" }.coerceAtLeast(0))

    /**
     * The sheet lists every item after the more tab, each icon URL built from aws_url; a sheet
     * position maps back to index moreIndex + 1 + position.
     */
    override val moreList: List<ListItem>
        get() = bottomMenuItems.drop(moreIndex + 1).map {
            ListItem(displayText = it?.item_name, imageUrl = "${defaultData.aws_url}/${it?.item_icon}")
        }

    override val moreBottomBar = ListSettings()

    /**
     * The pop removes the sheet's back-stack entry before the chosen screen is pushed in its
     * place.
     */
    override fun onItemClick(item: ListItem, position: Int) {
        supportFragmentManager.popBackStack()
        screenFor(bottomMenuItems.getOrNull(moreIndex + 1 + position))?.let { openFragment(it) }
    }

    override fun onSideMenuItemClick(item: CustomMenuItem) {
        mBinding.drawerLayout.closeDrawer(GravityCompat.START)
        // A missing object id becomes 0, and the title is decoded from HTML before it is passed
        // on.
        val id = item.object_id ?: 0
        val title = item.title.fromHtml()
        // Product categories open a product list, post categories and pages open a post detail,
        // and any other type opens its URL in a web view; each is pushed so back returns here.
        openFragment(when (item.type) {
            "product_cat" -> CategoryFragment.productList(this, id, title)
            "category" -> PostDetailFragment().apply { arguments = bundleOf("categories" to id.toString(), "category_title" to title) }
            "page" -> PostDetailFragment().apply { arguments = bundleOf("pageId" to id.toString(), "postTitle" to title, "fromPage" to true) }
            else -> WebViewFragment().apply { arguments = bundleOf("url" to item.url) }
        })
    }

    fun openSideMenu() = mBinding.drawerLayout.openDrawer(GravityCompat.START)

    /**
     * Every screen goes into the one container and replaces the one shown; only pushed screens can
     * be returned to with back.
     */
    fun openFragment(fragment: Fragment, addToBackStack: Boolean = true) {
        currentFragment = fragment
        supportFragmentManager.beginTransaction().replace(R.id.container, fragment).apply {
            if (addToBackStack) addToBackStack(null)
        }.commit()
    }

    /** Leaves [fragment]: back to the screen below it, or out of the app from a tab's screen. */
    fun removeFragment(fragment: Fragment) {
        // The fragment argument is not read: the top entry is popped, and with an empty stack
        // every activity of the task is finished.
        if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack()
        else finishAffinity()
    }

    /**
     * Records a screen as current, as openFragment does.
     */
    fun setCurrentFragment(fragment: Fragment) {
        currentFragment = fragment
    }

    fun setDashboardFragment(fragment: Fragment) {
        dashboardFragment = fragment
    }

    fun setWebViewFragment(fragment: Fragment) {
        webViewFragment = fragment
    }

    /** The number of cart lines on the cart tab: the saved cart's, as a caller's [count] may be read before its change. */
    @Suppress("UNUSED_PARAMETER")
    fun updateCartCount(count: String) = updateCartCount()

    /**
     * Only a cart tab among the five shown gets the badge; its text is the number of saved cart
     * products, so an empty cart shows 0.
     */
    fun updateCartCount() {
        val cartTab = bottomMenuItems.take(5).indexOfFirst { it?.item_type == "cart" }
        if (cartTab >= 0) mBinding.bottomNavigation.setBadge(cartTab, ApiData.getInstance().getCartProducts(this).size.toString())
    }

    /**
     * Unregistering first stops cart changes from reaching a destroyed activity's views.
     */
    override fun onDestroy() {
        getSharedPreferences("CMS_SHARED_PREFERENCES", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(cartListener)
        super.onDestroy()
    }

    /**
     * Only status 1 counts; a missing theme or side menu means no menu.
     */
    fun isMenuEnabled() = defaultData.theme?.side_menu?.status == 1

    fun isHeaderVisible() = true

    /**
     * With no menu items the bar stays hidden even when a screen asks for it.
     */
    fun showBottomBar() {
        if (bottomMenuItems.isNotEmpty()) mBinding.bottomNavigation.visibility = View.VISIBLE
    }

    fun hideBottomBar() {
        mBinding.bottomNavigation.visibility = View.GONE
    }

    /**
     * Brings back only the bottom bar.
     */
    fun restoreMainViews() = showBottomBar()

    /**
     * Changes the locale on the activity's resources; strings read after the call use it, while
     * views already drawn keep their text.
     */
    fun updateLocale(code: String) {
        val configuration = resources.configuration
        configuration.setLocale(Locale(code))
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
