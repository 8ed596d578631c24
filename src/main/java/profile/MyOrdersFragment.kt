/*
 * Shows the user's orders as a paged list with an empty state, a title bar with an optional cart
 * badge, and back handling that depends on how the screen was opened. onViewCreated sets the view
 * model's orders url and auth token from stored ApiData, wires up the adapter, and starts
 * collecting the view model's paging flow into it. The view model reports back through
 * showNoOrders, because the fragment registers itself as its listener. Tapping an order either
 * opens a payment status screen or hands the order to an activity-scoped view model before opening
 * its details.
 */
package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.ui.activities.HomeActivity

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import databinding.FragmentMyOrdersBinding
import app.network.api.ApiInterface
import app.dalnerio.repository.MyOrdersRepository
import app.dalnerio.viewmodel.MyOrdersViewModel
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.OrderCreateViewModel
import adapters.OrdersAdapter
import auth.BaseFragment
import app.dalnerio.listener.OrdersView
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import logging.Logger
import titlebar.TitleBarListener

class MyOrdersFragment : BaseFragment<MyOrdersViewModel, FragmentMyOrdersBinding, MyOrdersRepository>(),
    OrdersView, TitleBarListener {
    /**
     * Shared with other fragments of the host activity; when it signals that a coupon was applied,
     * the cart badge is refreshed.
     */
    val checkoutViewModel : CheckoutViewModel by activityViewModels()
    /**
     * Activity-scoped, so the order set here on a tap is still held after navigating to the
     * details screen.
     */
    val orderViewModel : OrderCreateViewModel by activityViewModels()
    /**
     * Created in onViewCreated; because it is lateinit, touching it earlier throws.
     */
    lateinit var mAdapter: OrdersAdapter
    /**
     * Set from the arguments in onViewCreated; the back callback and onLeftButtonClick read it at
     * press time.
     */
    var fromBottom = false

    companion object {
        @JvmField
        val ordersPageIndex: Int = 0
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Inflates without attaching to the container, so the fragment manager adds the view.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentMyOrdersBinding {
        return FragmentMyOrdersBinding.bind(inflater.inflate(R.layout.fragment_my_orders, container, false))
    }

    /**
     * The repository talks to the ApiInterface built by the inherited remoteDataSource.
     */
    override fun createRepository() =
        MyOrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    fun onTitleBarClosed() {

    }

    override fun getViewModelClass(): Class<MyOrdersViewModel> = MyOrdersViewModel::class.java

    /**
     * The progress bar is hidden in both cases, so any answer from the view model ends the loading
     * state.
     */
    override fun showNoOrders(showNoOrders: Boolean) {
        binding.progressBar.visibility = View.GONE
        if (showNoOrders) {
            binding.rlNoOrders.visibility = View.VISIBLE
        } else {
            binding.rlNoOrders.visibility = View.GONE
        }
    }

    override fun onSearchTextChanged(text: String) {
    }
    /**
     * Reads the stored cart through the ApiData singleton, creating the singleton first if needed;
     * for example, 3 products show badge "3" and push "3" to the activity.
     */
    fun updateCartBadge() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cartProducts = ApiData.getInstance().getCartProducts(requireContext())

        val cartItemCount = cartProducts.size
        // An empty cart hides the badge and leaves the activity's count untouched.
        if (cartItemCount == 0) {
            binding.amsTitleBar.setCartBadge(View.GONE, "0")
        } else {
            binding.amsTitleBar.setCartBadge(View.VISIBLE, cartItemCount.toString())
            val activity = activity
            // The activity's count is updated only when the fragment is hosted by HomeActivity.
            if (activity is HomeActivity) {
                activity.updateCartCount(cartItemCount.toString())
            }
        }
    }
    /**
     * When opened from the bottom bar, BACK goes through the dispatcher so the callback registered
     * in onCreate decides; every other case uses the inherited handler.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        if (fromBottom && button == AMSTitleBar.LeftButton.BACK) {
            activity?.onBackPressedDispatcher!!.onBackPressed()
        } else {
            handleLeftButtonClick(button, this)
        }
    }

    /**
     * Only the cart button navigates; any other right button just prints a message.
     */
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        when (button) {
            AMSTitleBar.RightButton.CART -> {
                navigateTo(CartFragment())
            }
            else -> {
                print("Error-------->MyOrdersFragment")
            }
        }
    }

    fun onRefresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Opened from the bottom bar, back leaves the app; otherwise HomeActivity handles it
        activity?.onBackPressedDispatcher?.addCallback(this@MyOrdersFragment, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // requireActivity throws if the fragment is detached, and the catch keeps such a
                // back press from propagating.
                try {
                    if (requireActivity() is HomeActivity) {
                        if (fromBottom) {
                            activity?.finishAffinity()
                        } else {
                            // In HomeActivity without the bottom-bar flag, the fragment is removed
                            // through the activity rather than the back stack.
                            val homeActivity = requireActivity() as HomeActivity
                            homeActivity.removeFragment(this@MyOrdersFragment)
                        }
                    } else {
                        // Any other host simply pops the fragment back stack.
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets the view model call showNoOrders on this fragment.
        viewModel.listener = this

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        binding.amsTitleBar.setTitleBarListener(this)
        // The cart button appears only when the setting parses to 1; a missing value anywhere
        // along the chain yields null, so no button is shown.
        if (defaultData.theme?.app_settings?.product_settings?.enable_cart_badge?.toInt() == 1) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.CART)
            updateCartBadge()
        }

        // Bundle.getBoolean returns false for a missing key, and null arguments also fall back to
        // false.
        fromBottom = arguments?.getBoolean("fromBottom") ?: false
        if (fromBottom) {
            // A screen opened from the bottom bar shows the menu button in place of the default
            // left button.
            binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.MENU
        }
        val apiGetOrders: ApiUrlInfo? =
            defaultData.api_version_info?.api_ams_wc_get_orders
        // The default data must carry the orders endpoint, because the non-null assertion fails
        // here otherwise.
        viewModel.ordersUrl = apiGetOrders?.apiUrl!!
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val loginData: LoginData? = ApiData.getInstance().getLoginData(requireContext())
        // The token is set only when the access token is non-empty; for example, type "Bearer" and
        // token "abc" give "Bearer abc".
        if (loginData?.access_token != null && loginData.access_token!!.isNotEmpty()) {
            viewModel.authToken =
                loginData.token_type.toString() + " " + loginData.access_token
        }

        binding.amsTitleBar.setTitleBarHeading(resources.getString(R.string.myOrders))

        // The callback receives the tapped order and a flag: when the flag is set it opens the
        // payment status screen, otherwise the details screen.
        mAdapter = OrdersAdapter(requireContext()) { item, showButton ->
            if (showButton) {
                val fragment = OrderStatusFragment()
                val bundle = Bundle()

                // The checkout payment url is used when non-empty, otherwise payment_url is sent;
                // from_my_order is true either way.
                if (!item.order_checkout_payment_url.isNullOrEmpty()) {
                    bundle.putString("payment_url", item.order_checkout_payment_url)
                    bundle.putBoolean("from_my_order",true)
                } else {
                    bundle.putString("payment_url", item.payment_url)
                    bundle.putBoolean("from_my_order",true)
                }
                bundle.putInt("order_id", item.id)
                fragment.arguments = bundle

                navigateTo(fragment)
            } else {
                // The order is passed through the activity-scoped view model rather than through
                // fragment arguments.
                orderViewModel.createOrderResult.value = (item)
                navigateTo(OrderDetailsFragment())
            }
        }
        with(binding) {
            val sharedPreferences =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // The login flag is read once here and captured by the click listener, so the button
            // keeps this choice until the view is recreated.
            val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
            if (isLoggedIn){
                btnHome.setButtonText(btnHome.resources.getString(R.string.shopNow))
            } else {

                btnHome.setButtonText(btnHome.resources.getString(R.string.Login))
            }
            btnHome.setOnClickListener {
                if (isLoggedIn) {
                    (requireActivity() as HomeActivity).showHome()
                } else {
                    navigateTo(LoginFragment())
                }
            }
            rvMyOrders.layoutManager = LinearLayoutManager(requireContext())
            rvMyOrders.adapter = mAdapter
        }

        // Only a failed load gets logged
        mAdapter.addLoadStateListener { state ->
            if (state.source.refresh !is LoadState.Loading && state.source.refresh !is LoadState.NotLoading && state.source.refresh is LoadState.Error) {
                Logger.log("onError", "------------------")
                // A failed refresh shows the empty state, which also hides the progress bar.
                showNoOrders(true)
            }
        }
        // Only a true emission refreshes the badge, and the observer stops with the view
        // lifecycle.
        checkoutViewModel.couponAppliedLiveData.observe(viewLifecycleOwner, Observer<Boolean> {
            if (it) {
                updateCartBadge()
            }
        })

        // collectLatest cancels a pending submitData when newer PagingData arrives, so the adapter
        // moves to the newest one.
        lifecycleScope.launch { viewModel.pagingFlow.collectLatest { mAdapter.submitData(it) } }
    }
}
