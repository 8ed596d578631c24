/*
 * Shows the shopping cart stored by the ApiData singleton as a product list with subtotal, tax,
 * coupon and reward rows, and keeps a grand total computed from the text of those rows.
 * onViewCreated must run first: it loads defaultData and settings, which setupCartList,
 * updateTotals and calculateTotal read with non-null assertions, then fills the cart and registers
 * the view model observers. Quantity changes from the adapter rewrite storage, reload the list,
 * relabel the subtotal and call updateTotals. Activity-scoped view models push coupon and reward
 * discounts, cart refresh requests and login state. A country response becomes billing and
 * shipping country lists saved back into ApiData, and a rewards response becomes a points message.
 */
package profile

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.countries.CountryDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.CartRepository
import app.dalnerio.viewmodel.CartViewModel
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import app.rating.AdLoader
import app.rating.AppUtils
import app.dalnerio.android.R
import auth.BaseFragment
import adapters.CartProductAdapter
import adapters.ProductClickListener
import adapters.RecentProductAdapter
import adapters.SettingsClickListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.CartBinding
import titlebar.TitleBarListener
import logging.Logger
import es.dmoral.toasty.Toasty
import utils.fromHtml
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale

class CartFragment : BaseFragment<CartViewModel, CartBinding, CartRepository>(), TitleBarListener {

    /**
     * Scoped to the activity, so other fragments of that activity share this CheckoutViewModel
     * instance. Its couponDiscount, rewardsDiscount and refreshCart values drive the discount rows
     * and list rebuilds in onViewCreated.
     */
    val cartViewModel by activityViewModels<CheckoutViewModel>()
    /**
     * Activity-scoped login state. Its isError flag is cleared before LoginFragment opens, and any
     * isLoading emission hides the title bar's right button.
     */
    val loginState by activityViewModels<ToggleStateViewModel>()
    /**
     * Replaced rather than edited: onViewCreated and the quantity callback each assign a fresh
     * list read from ApiData. The adapter keeps the list it was built with in setupCartList.
     */
    @JvmField var cartItems = ArrayList<CartProductItem>()
    /**
     * Rebuilt on every setupCartList call, including each true refreshCart emission.
     */
    lateinit var cartAdapter: CartProductAdapter

    /**
     * Only its isError flag is used here. When it turns true and the stored cart is not empty, the
     * visible discount cancel icons are clicked.
     */
    private val couponViewModel by activityViewModels<ProductDetailViewModel>()
    /**
     * Public field, set to true when the ship-to setting is "disabled", then copied into
     * ApiData.isSyncPending.
     */
    @JvmField var shippingDisabled = false

    /**
     * Assigned near the start of onViewCreated. A method that reads it earlier throws
     * UninitializedPropertyAccessException; updateTotals catches this and leaves the total blank.
     */
    lateinit var defaultData : DefaultData
    /**
     * Store settings list loaded in onViewCreated. updateTotals, setupCartList and calculateTotal
     * assert it is non-null.
     */
    var settings : SettingsData? = null
    /**
     * Running sum of reward points that the rewards message shows.
     */
    private var earnedPoints = 0

    /**
     * Goes through requireActivity, so it throws when the fragment is not attached.
     */
    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CartBinding {
        return CartBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): CartRepository {
        // The repository uses the ApiInterface service built by the inherited remoteDataSource.
        return CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    fun onPreparePresenter() {

    }

    /**
     * Supplies the CartViewModel class. The viewModel used in onViewCreated for the points and
     * country requests and their results is of this type.
     */
    override fun getViewModelClass(): Class<CartViewModel> {
        return CartViewModel::class.java
    }

    companion object {
        const val NO_REQUEST_CODE = 0
    }

    /**
     * Rebuilds the total from the text of the subtotal, coupon, rewards and tax labels, not from
     * the cart itself, so it must run after those labels are written. Only the label text counts,
     * not whether the label is visible. Example: a subtotal of 100, a coupon of 10, rewards of 5
     * and tax of 8 give 100 - 10 - 5 + 8 = 93.
     */
    fun updateTotals() {
        // Any parse failure, including a null settings value hit by the non-null assertions, is
        // logged here and leaves the total empty, not the previous total on screen.
        binding.tvTotalAmount.text = ""
        try {

            // The symbol is passed HTML-decoded, the same form used when the other labels are
            // formatted in this class.
            val realSubtotal = AppUtils.parseAmount(
                binding.tvSubtotalAmount.text.toString(),
                settings!!,
                defaultData.currency_symbol.fromHtml()
            )

            // An empty discount label counts as 0. A non-empty one has its minus signs removed
            // first, because the discount observers write it as "-" followed by the formatted
            // amount.
            var couponDiscount = 0.0
            var couponDiscountText = binding.tvCouponDiscountAmount.text.toString()
            if (couponDiscountText.isNotEmpty()) {
                couponDiscountText = binding.tvCouponDiscountAmount.text.toString().replace("-","")
                couponDiscount = AppUtils.parseAmount(
                    couponDiscountText, settings!!,
                    defaultData.currency_symbol.fromHtml())
            }
            var pointsDiscount = 0.0
            var pointsDiscountAmountText = binding.tvRewardsAmount.text.toString()
            if (pointsDiscountAmountText.isNotEmpty()) {
                pointsDiscountAmountText = binding.tvRewardsAmount.text.toString().replace("-","")
                pointsDiscount = AppUtils.parseAmount(
                    pointsDiscountAmountText, settings!!,
                    defaultData.currency_symbol.fromHtml())
            }
            // Tax is added rather than subtracted, and its label is parsed as it stands, with no
            // signs removed.
            var tax = 0.0
            var taxText = binding.tvCartTaxAmount.text.toString()
            if (taxText.isNotEmpty()) {
                taxText= binding.tvCartTaxAmount.text.toString()
                tax = AppUtils.parseAmount(
                    taxText, settings!!,
                    defaultData.currency_symbol.fromHtml())
            }

            val finalTotal = realSubtotal - couponDiscount - pointsDiscount + tax

            // A negative result shows the currency symbol followed by "0.0", built directly with
            // Html.fromHtml instead of formatPrice. Example: a subtotal of 20 against a coupon of
            // 30 gives -10, which displays as the symbol and "0.0".
            if (finalTotal < 0) {
                binding.tvTotalAmount.text = android.text.Html.fromHtml("${defaultData.currency_symbol}" + "0.0",android.text.Html.FROM_HTML_MODE_COMPACT)
            } else {
                // Going through BigDecimal turns Double's exponent form into plain digits. For
                // example, 1.0E7 from toString becomes "10000000" before formatPrice sees it.
                var currency = finalTotal.toString()
                var db = BigDecimal(currency)
                binding.tvTotalAmount.text = AppUtils.formatPrice(db.toPlainString(),settings!!,
                    defaultData.currency_symbol.fromHtml())
            }

        } catch (e: Exception) { e.printStackTrace() }
    }


    /**
     * Returns the triple as (loginFirst, shouldLogin, goToCheckout); callers destructure it in
     * that order, which differs from the order the locals are declared in.
     */
    fun getCheckoutFlags(): Triple<Boolean, Boolean, Boolean> {
        var disableLoginSignupModule: Boolean
        var isLoggedIn: Boolean
        var enableCheckoutLoginReminder : Boolean
        var enableGuestCheckout : Boolean
        var enableSignupAndLoginFromCheckout : Boolean

        // Loads its own default data instead of the defaultData field, because onViewCreated calls
        // this method before that field is assigned.
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())

        // A missing login module setting leaves the module on. The assertions throw if the
        // account settings list is missing, so the fragment cannot open without it.
        disableLoginSignupModule = defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1

        // Login state comes from private shared preferences, and a missing key counts as logged
        // out.
        isLoggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn",false)

        // Each account setting is matched by its id and by its exact string value.
        enableCheckoutLoginReminder = defaultData.account_settings?.any { it.id == "woocommerce_enable_checkout_login_reminder" && it.value == "yes" }!!

        enableGuestCheckout = defaultData.account_settings!!.any { it.id == "woocommerce_enable_guest_checkout" && it.value == "yes" }

        // Despite its name, this flag is true when the setting's value is "no".
        enableSignupAndLoginFromCheckout = defaultData.account_settings!!.any { it.id == "woocommerce_enable_signup_and_login_from_checkout" && it.value == "no" }

        val loginFirst: Boolean
        val goToCheckout: Boolean
        val shouldLogin: Boolean

        // If the login module is disabled or the user is logged in, checkout opens directly with
        // no login prompt.
        if (disableLoginSignupModule || isLoggedIn) {
            loginFirst = false
            goToCheckout = true
            shouldLogin = false
        } else {
            // Example: reminder "yes", guest checkout "no" and the signup setting "yes" make the
            // third flag false. That selects the branch that sets loginFirst, and the method
            // returns (true, false, false).
            when {
                // With both the reminder and guest checkout on, the third flag does not matter and
                // no flag is set.
                enableCheckoutLoginReminder && enableGuestCheckout && enableSignupAndLoginFromCheckout ||
                        enableCheckoutLoginReminder && enableGuestCheckout && !enableSignupAndLoginFromCheckout -> {
                    loginFirst = false
                    goToCheckout = false
                    shouldLogin = false
                }
                // Guest checkout without the reminder goes straight to checkout, whatever the
                // third flag is.
                !enableCheckoutLoginReminder && enableGuestCheckout && !enableSignupAndLoginFromCheckout ||
                        !enableCheckoutLoginReminder && enableGuestCheckout && enableSignupAndLoginFromCheckout -> {
                    loginFirst = false
                    goToCheckout = true
                    shouldLogin = false
                }
                enableCheckoutLoginReminder && !enableGuestCheckout && enableSignupAndLoginFromCheckout -> {
                    loginFirst = false
                    goToCheckout = false
                    shouldLogin = false
                }
                enableCheckoutLoginReminder && !enableGuestCheckout && !enableSignupAndLoginFromCheckout -> {
                    loginFirst = true
                    goToCheckout = false
                    shouldLogin = false
                }
                !enableCheckoutLoginReminder && !enableGuestCheckout && enableSignupAndLoginFromCheckout -> {
                    loginFirst = false
                    goToCheckout = true
                    shouldLogin = false
                }
                // Only this branch sets shouldLogin: neither the reminder nor guest checkout is
                // on, and the signup setting is not "no".
                !enableCheckoutLoginReminder && !enableGuestCheckout && !enableSignupAndLoginFromCheckout -> {
                    loginFirst = false
                    goToCheckout = true
                    shouldLogin = true
                }
                disableLoginSignupModule -> {
                    loginFirst = false
                    goToCheckout = true
                    shouldLogin = false
                }
                else -> {
                    loginFirst = false
                    goToCheckout = false
                    shouldLogin = false
                }
            }
        }
        return Triple(loginFirst, shouldLogin, goToCheckout)
    }

    /**
     * Builds the cart adapter and its callback, shows either the list or the empty-cart layout,
     * and writes the subtotal label from the stored prices before calling updateTotals. It reads
     * defaultData and settings, so it must run after onViewCreated assigns them.
     */
    fun setupCartList() {
        // A null symbol becomes an empty string, and HTML entities in the symbol are decoded to
        // plain text.
        val currencySymbol = android.text.Html.fromHtml(defaultData.currency_symbol ?:  "", android.text.Html.FROM_HTML_MODE_COMPACT).toString()

        // The callback receives the item, a delete flag, the row position and the new quantity. A
        // delete only opens a confirmation dialog. Removal is left to ConfirmDeleteListener, which
        // gets this fragment and the position, and "No" goes to CancelDialogListener.
        cartAdapter = CartProductAdapter(requireContext(), cartItems) { cartProductItem, isDelete, position, qty ->
            if (isDelete) {
                val builder = AlertDialog.Builder(requireContext())
                builder.setMessage("Are you sure you want to remove this item from your cart?")
                builder.setTitle("Alert !")
                builder.setCancelable(false)
                builder.setPositiveButton("Yes", ConfirmDeleteListener(this@CartFragment, position))
                builder.setNegativeButton("No", CancelDialogListener())
                builder.create().show()
            } else {
                // The new quantity is stored by product id first, so the reload from ApiData below
                // reads it back with the change applied.
                ApiData.getInstance().setCartQuantityWithId(cartProductItem.id, requireContext(), qty.toString())

                // The current coupon and rewards amounts are read from their labels before
                // anything is relabeled. Below, they only decide whether applied discounts must be
                // removed.
                var discountedAmount = 0.0
                if (binding.tvCouponDiscountAmount.text.toString().isNotEmpty()) {
                    discountedAmount = AppUtils.parseAmount(
                        binding.tvCouponDiscountAmount.text.toString().replace("-", ""), settings!!,
                        android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                    )
                }
                var rewardsDiscount = 0.0
                if (binding.tvRewardsAmount.text.toString().isNotEmpty()) {
                    rewardsDiscount = AppUtils.parseAmount(
                        binding.tvRewardsAmount.text.toString().replace("-", ""), settings!!,
                        android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                    )
                }

                // A quantity of 0 is still stored, but it leaves the list field, the labels and
                // the totals as they were.
                if (qty > 0) {
                    cartItems[position].points
                    val newCartItems = ApiData.getInstance().getCartProducts(requireContext())
                    cartItems = newCartItems

                    // Each price is parsed to a Double, turned into a string and multiplied as a
                    // BigDecimal by its quantity, then summed from zero. Example: old prices of
                    // 12.50 at quantity 3 and 4.00 at quantity 1 sum to 37.5 + 4.0 = 41.5.
                    val oldPriceTotal = newCartItems.map { item ->
                        val perItem = AppUtils.parseAmount(
                            item.oldPrice,
                            settings!!,
                            currencySymbol
                        ).toString()
                        BigDecimal(perItem) * BigDecimal(item.quantity)
                    }.fold(BigDecimal.valueOf(0)) { acc, value -> acc + value}

                    val priceTotal = cartItems.map { product ->
                        val perItem = AppUtils.parseAmount(
                            product.price,
                            settings!!,
                            currencySymbol
                        ).toString()
                        BigDecimal(perItem) * BigDecimal(product.quantity)
                    }.fold(BigDecimal.valueOf(0)) { acc, value -> acc + value}

                    val subtotalFormatted = AppUtils.formatPrice(oldPriceTotal.toPlainString().toString(), settings!!, currencySymbol)
                    val totalFormatted = AppUtils.formatPrice(priceTotal.toPlainString().toString(), settings!!, currencySymbol)

                    // The label shows the current-price sum when it is above zero. Otherwise it
                    // falls back to the old-price sum, for example when every item's price parses
                    // to 0.
                    if (priceTotal.toDouble() > 0.0) {
                        binding.tvSubtotalAmount.text = totalFormatted
                    }else {
                        binding.tvSubtotalAmount.text = subtotalFormatted
                    }
                    // Any applied discount is removed after a quantity change. The toast depends
                    // on which cancel icons are visible; with both or neither visible, the
                    // combined message is shown.
                    if (discountedAmount > 0 || rewardsDiscount > 0) {
                        val hasAnyRewards = binding.ivRewardsCancel.isVisible
                        val hasAnyCoupons = binding.ivCouponDiscount.isVisible

                        if (hasAnyRewards && hasAnyCoupons) {
                            Toasty.normal(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_rewards_remove)
                            ).show()
                        } else if (hasAnyRewards) {
                            Toasty.normal(
                                requireContext(),
                                resources.getString(R.string.applied_rewards_remove)
                            ).show()
                        } else if (hasAnyCoupons) {
                            Toasty.normal(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_remove)
                            ).show()
                        } else {
                            Toasty.normal(
                                requireContext(),
                                resources.getString(R.string.applied_coupon_rewards_remove)
                            ).show()
                        }
                        // Both icons are clicked in code whether or not they are visible, because
                        // performClick runs the click listener without checking visibility.
                        binding.ivCouponDiscount.performClick()
                        binding.ivRewardsCancel.performClick()
                    }
                    // Runs after the subtotal label is written, because updateTotals parses that
                    // label.
                    updateTotals()
                }
            }
        }

        binding.rvCartProducts.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            isNestedScrollingEnabled = true
            visibility = View.VISIBLE
            adapter = cartAdapter
        }

        // With an empty cart, the empty-cart layout replaces the scroll view. The recent-products
        // heading shows only when there is at least one recently viewed product.
        val recentlyViewedProducts = ApiData.getInstance().getRecentlyViewedProducts(requireContext())
        if (cartItems.isEmpty()) {
            binding.nestedScrollView.visibility = View.GONE
            binding.rlEmptyCart.visibility = View.VISIBLE

            if (!recentlyViewedProducts.isEmpty()) {
                binding.tvRecentProducts.visibility = View.VISIBLE
            } else {
                binding.tvRecentProducts.visibility = View.GONE
            }

        } else {
            binding.nestedScrollView.visibility = View.VISIBLE
            binding.rlEmptyCart.visibility = View.GONE

            // Settings are read fresh from storage here instead of from the field, and the
            // assertion below throws if none are stored.
            val settingsData = ApiData.getInstance().getSettingsData(requireContext())

            // The same old-price and current-price sums as in the quantity callback, taken over
            // the current cartItems.
            val oldPriceTotal = cartItems.map { item ->
                val perItem = AppUtils.parseAmount(
                    item.oldPrice,
                    settingsData!!,
                    currencySymbol
                ).toString()
                BigDecimal(perItem) * BigDecimal(item.quantity)
            }.fold(BigDecimal.valueOf(0)) { acc, value -> acc + value}

            val priceTotal = cartItems.map { product ->
                val perItem = AppUtils.parseAmount(
                    product.price,
                    settingsData!!,
                    currencySymbol
                ).toString()
                BigDecimal(perItem) * BigDecimal(product.quantity)
            }.fold(BigDecimal.valueOf(0)) { acc, value -> acc + value}
            val subTotal = AppUtils.formatPrice(priceTotal.toPlainString().toString(), settingsData!!, currencySymbol)
            val total = AppUtils.formatPrice(priceTotal.toPlainString().toString(), settingsData, currencySymbol)

            if (oldPriceTotal.toDouble() > 0.0) {
                binding.tvSubtotalAmount.text = total
            }else {
                binding.tvSubtotalAmount.text = subTotal
            }
            updateTotals()

        }
    }

    override fun onSearchTextChanged(text: String) {

    }

    /**
     * The inherited handler deals with the left button, with this fragment passed along.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        // Clears the shared login error flag, then opens LoginFragment.
        loginState.isError.value = false
        navigateTo(LoginFragment())
    }

    fun onRefresh() {
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The flags are computed before defaultData is assigned, since getCheckoutFlags loads its
        // own copy. The destructuring follows the triple's order: loginFirst, shouldLogin,
        // goToCheckout.
        val (loginFirst, shouldLogin, goToCheckout) = getCheckoutFlags()

        // Everything below that reads defaultData or settings, including setupCartList and
        // updateTotals, depends on these two assignments.
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settings = ApiData.getInstance().getSettingsData(requireContext())

        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsTitleBar.setTitleBarHeading("Cart")

        requireActivity()
        val implementationVersion = defaultData.theme?.app_monetization?.implementation_version
        // AdLoader fills the top and bottom ad containers for the "cart" page, but only when the
        // implementation version is non-empty and not "1".
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            val loader = AdLoader(requireActivity())
            loader.loadAds(requireActivity(), defaultData, "cart", binding.llAdTop, binding.llAdBottom)
        }

        // The tax, coupon and rewards rows start hidden; the tax block and the discount observers
        // below show them when they have a value. The points settings request that follows
        // delivers its result to the viewModel.rewards observer, and its assertion throws if no
        // URL is configured.
        binding.tvCartTaxHead.visibility = View.GONE
        binding.tvCartTaxAmount.visibility = View.GONE
        binding.tvCouponHeading.visibility = View.GONE
        binding.tvCouponDiscountAmount.visibility = View.GONE
        binding.ivCouponDiscount.visibility = View.GONE
        binding.tvRewardsHeading.visibility = View.GONE
        binding.tvRewardsAmount.visibility = View.GONE
        binding.ivRewardsCancel.visibility = View.GONE

        //Api call things
        viewModel.getPointsAPI(defaultData.api_version_info?.api_ams_wc_get_pr_settings?.apiUrl!!)

        val enableWebViewInterface = defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        // When the web view interface is on, the cart opens in WebViewFragment with the URL from
        // the cart URL setting. The lookup throws if settings are null or that setting is absent.
        // Setup of this fragment continues after navigateTo.
        if (enableWebViewInterface == 1) {
            val value = settings?.filter { it.id == "ams_wc_cart_url" }
            val cartUrl = value!![0].value.toString()
            val webViewFragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString("url", cartUrl)
            webViewFragment.arguments = bundle
            navigateTo(webViewFragment)
        }

        arguments?.let {
            try {
                // Applies only when the fragment is opened with fromBottom true. The left button
                // becomes MENU when isMenuEnabled returns true and NONE otherwise. A host other
                // than HomeActivity throws ClassCastException, which is caught below.
                if (it.containsKey("fromBottom") && it.getBoolean("fromBottom")) {
                    val disableMenu = (requireActivity() as HomeActivity).isMenuEnabled()
                    if (disableMenu) {
                        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.MENU
                    } else {
                        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.NONE
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A sign-in button appears whenever the checkout flags do not send the user straight to
        // checkout.
        if (!goToCheckout) {
            binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.SIGN_IN)
        }

        // This local shadows the settings field for the rest of the method. The listeners and the
        // coupon and rewards observers below use this fresh copy, while the country observer
        // reaches the field through this@CartFragment.
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        if (settings != null) {
            // The cart is loaded only when settings exist; otherwise cartItems keeps its earlier
            // contents.
            cartItems = ApiData.getInstance().getCartProducts(requireContext())
            // The coupon card is hidden unless the enable-coupons setting is exactly "yes".
            // Indexing throws if that setting is absent.
            val allowCoupon = settings.filter { it.id == "woocommerce_enable_coupons" }
            val couponValue = allowCoupon[0].value
            if (couponValue != "yes") {
                binding.cvApplyCoupon.visibility = View.GONE
            }
            val enableTax = settings.filter { it.id == "woocommerce_tax_display_cart" }
            val taxValue = enableTax[0].value
            // A tax display setting of "incl" hides the tax row; any other value computes the tax
            // from the cart.
            if (taxValue == "incl") {
                binding.tvCartTaxHead.visibility = View.GONE
                binding.tvCartTaxAmount.visibility = View.GONE

            } else {
                binding.tvCartTaxHead.visibility = View.VISIBLE
                binding.tvCartTaxAmount.visibility = View.VISIBLE

                // Tax is the display prices minus the cart prices, each times its quantity; for
                // example, 55.00 minus 50.00 shows "+5.0". The label has not yet been set by
                // setupCartList at this point, so the subtotal is summed here from the cart.
                val allProductsPrice = cartItems.map { it.value?.ams_price_to_display?.toDouble()!! * it.quantity.toDouble() }.sum()
                val productsPrice = cartItems.map { AppUtils.parseAmount(
                    it.price,
                    settings,
                    android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                ) * it.quantity.toDouble() }.sum().toFloat()

                val taxPrice = allProductsPrice - productsPrice

                // The row stays hidden unless the tax and both sums are all non-zero.
                if (taxPrice != 0.0 && allProductsPrice != 0.0 && productsPrice.toDouble() != 0.0) {
                    binding.tvCartTaxAmount.text = Html.fromHtml("+${defaultData.currency_symbol}${String.format(Locale.ENGLISH, "%.2f", taxPrice).toFloat()}", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    binding.tvCartTaxHead.visibility = View.GONE
                    binding.tvCartTaxAmount.visibility = View.GONE
                }
            }

        }
        // Runs after cartItems is loaded above, so the list and the subtotal reflect what is in
        // storage.
        setupCartList()

        binding.cvApplyCoupon.setOnClickListener(ApplyCouponClickListener(0, this))

        binding.btnShopNow.setButtonText("SHOP NOW")
        binding.btnShopNow.setOnClickListener(MultiClickListener(0, this))


        binding.btnCheckout.setButtonText(binding.btnCheckout.resources.getString(R.string.checkout))
        // The listener takes shouldLogin before loginFirst, unlike the destructuring order, along
        // with the local settings copy.
        binding.btnCheckout.setOnClickListener(CheckoutClickListener(shouldLogin, this, loginFirst, settings))
        binding.tvTotalAmount.setOnClickListener(TotalPriceClickListener(0, this))

        //COUNTRY START
        viewModel.getCountryAPI(defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl!!)
        // Each successful country response saves the full list, then derives the billing and
        // shipping lists from the settings field. Nothing is derived while that field is null, and
        // other resource states are ignored.
        viewModel.countries.observe(viewLifecycleOwner, Observer { s ->
            when (s) {
                is Resource.Success -> {
                    ApiData.getInstance().saveAllCountries(requireContext(), s.value)

                    if (this@CartFragment.settings != null) {

                        var allowedCountries = arrayListOf<CountryDataItem>()
                        val allCountriesData =
                            ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>

                        //Allowed countries
                        val allowedSetting =
                            this@CartFragment.settings!!.filter { it.id == "woocommerce_allowed_countries" }
                        // Billing countries follow the allowed-countries value: "specific" keeps
                        // the listed codes, "all_except" drops them, "all" keeps every country,
                        // and any other value gives an empty list. With no such setting, every
                        // country is allowed.
                        allowedCountries = if (allowedSetting.isNotEmpty()) {
                            val countryValue = allowedSetting.first().value.toString()
                            when (countryValue) {
                                "specific" -> {
                                    val specificSetting =
                                        this@CartFragment.settings!!.filter { it.id == "woocommerce_specific_allowed_countries" }
                                    val specificCodes = ArrayList<Any?>()
                                    // The specific-countries value can be a single code string or
                                    // a list of codes. Example: the list ["US", "CA"] keeps those
                                    // two countries, and the string "US" keeps only US.
                                    val specificCode = if (specificSetting.isNotEmpty()) {
                                        val value = specificSetting.first().value
                                        if (value is String) {
                                            value.toString()
                                        } else {
                                            if (value is ArrayList<*>) {
                                                specificCodes.addAll(value)
                                            }
                                            ""
                                        }
                                    } else ""

                                    if (specificCodes.isNotEmpty()) {
                                        ArrayList(allCountriesData.filter {
                                            specificCodes.contains(
                                                it.code!!
                                            )
                                        })
                                    }
                                    else ArrayList(allCountriesData.filter { it.code == specificCode })
                                }
                                "all_except" -> {
                                    val exceptSetting =
                                        this@CartFragment.settings!!.filter { it.id == "woocommerce_all_except_countries" }
                                    var exceptCode = ""
                                    var exceptCodes: ArrayList<*> = ArrayList<Any>()
                                    // Without an except setting, the billing list stays empty.
                                    if (exceptSetting.isNotEmpty()) {
                                        val value = exceptSetting.first().value
                                        if (value is String) {
                                            exceptCode = value.toString()
                                        } else if (value is ArrayList<*>) {
                                            exceptCodes = value
                                        }

                                        if (exceptCodes.isNotEmpty()) {
                                            val list = exceptCodes
                                            for (i in list.indices) {
                                                // removeAll edits allCountriesData itself, so the
                                                // shipping step below, which also reads that list,
                                                // sees the reduced set.
                                                allCountriesData.removeAll(CountryCodeMatcher(list[i].toString()))
                                            }
                                        } else {
                                            allCountriesData.removeAll(CountryCodeMatcher(exceptCode))
                                        }
                                        allCountriesData
                                    } else allowedCountries
                                }
                                "all" -> allCountriesData

                                else -> allowedCountries
                            }
                        } else allCountriesData

                        ApiData.getInstance().saveBillingCountries(requireContext(), allowedCountries)

                        //Shipping only
                        var shippingCountries = arrayListOf<CountryDataItem>()
                        val shippingCountry =
                            this@CartFragment.settings!!.filter { it.id == "woocommerce_ship_to_countries" }
                        val shippingValue =
                            if (shippingCountry.isNotEmpty()) shippingCountry.first().value
                            else ""
                        // Shipping countries follow the ship-to value: "all" takes
                        // allCountriesData, "disabled" gives an empty list and sets
                        // shippingDisabled, and "specific" keeps the listed codes as for billing.
                        // Any other value, including a missing setting, reuses the billing list.
                        val selectedShippingCountries = when (shippingValue) {
                            "all" -> allCountriesData
                            "disabled" -> {
                                shippingDisabled = true
                                shippingCountries
                            }
                            "specific" -> {
                                val specificShippingCountries =
                                    this@CartFragment.settings!!.filter { it.id == "woocommerce_specific_ship_to_countries" }
                                val shippingCodes = ArrayList<Any>()
                                var shippingCode = ""
                                if (specificShippingCountries.isNotEmpty()) {
                                    val specificValue = specificShippingCountries.first().value
                                    if (specificValue is String) {
                                        shippingCode = specificValue.toString()
                                    } else if (specificValue is ArrayList<*>) {
                                        shippingCodes.addAll(specificShippingCountries.first().value as ArrayList<Any>)
                                    }
                                }
                                if (shippingCodes.isEmpty())
                                    ArrayList(allCountriesData.filter { it.code == shippingCode })
                                else
                                    ArrayList(allCountriesData.filter { shippingCodes.contains(it.code!!) })
                            }
                            else -> allowedCountries
                        }
                        shippingCountries = selectedShippingCountries
                        // The shipping-disabled state is published through ApiData.isSyncPending
                        // before the list is saved.
                        ApiData.getInstance().isSyncPending = shippingDisabled
                        ApiData.getInstance().saveShippingCountries(requireContext(), shippingCountries)
                    }
                }
                else -> {

                }
            }
        })
        //COUNTRY END

        //Coupon discount
        cartViewModel.couponDiscount.observe(viewLifecycleOwner, Observer { s ->
            if (s > 0.0f) {

                // A positive coupon discount shows the row as "-" plus the formatted amount, the
                // sign that updateTotals strips, and then refreshes the total. A value of zero or
                // less only hides the row.
                binding.tvCouponDiscountAmount.visibility = View.VISIBLE
                binding.ivCouponDiscount.visibility = View.VISIBLE
                binding.tvCouponHeading.visibility = View.VISIBLE

                val couponDiscountValue = AppUtils.formatPrice(
                    s.toString(),
                    settings!!,
                    android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                )
                binding.tvCouponDiscountAmount.text = Html.fromHtml("-" + couponDiscountValue, Html.FROM_HTML_MODE_COMPACT)
                updateTotals()

            } else {
                binding.tvCouponDiscountAmount.visibility = View.GONE
                binding.ivCouponDiscount.visibility = View.GONE
                binding.tvCouponHeading.visibility = View.GONE
            }
        })

        // Works like the coupon row, except the rewards amount arrives as a string and is compared
        // after toFloat.
        cartViewModel.rewardsDiscount.observe(viewLifecycleOwner, Observer { s ->
            if (s.toFloat() > 0) {

                binding.tvRewardsAmount.visibility = View.VISIBLE
                binding.ivRewardsCancel.visibility = View.VISIBLE
                binding.tvRewardsHeading.visibility = View.VISIBLE

                val rewardsDiscountValue = AppUtils.formatPrice(
                    s,
                    settings!!,
                    android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
                )
                binding.tvRewardsAmount.text = Html.fromHtml("-" + rewardsDiscountValue, Html.FROM_HTML_MODE_COMPACT)

                updateTotals()
            } else {
                binding.tvRewardsAmount.visibility = View.GONE
                binding.ivRewardsCancel.visibility = View.GONE
                binding.tvRewardsHeading.visibility = View.GONE
            }
        })

        // A true refresh flag rebuilds the adapter and the subtotal from the current cartItems.
        cartViewModel.refreshCart.observe(viewLifecycleOwner, Observer { s ->
            if (s) {
                setupCartList()
            }
        })

        try {
            // Any isLoading emission hides the right button, whatever its value. If registering
            // the observer fails, the exception is only printed.
            loginState.isLoading.observe(viewLifecycleOwner, { state ->
                binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.NONE)
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both cancel icons get listeners that receive this fragment, 1 and the local settings
        // copy. The programmatic clicks elsewhere in this class run these listeners.
        binding.ivCouponDiscount.setOnClickListener(SettingsClickListener(this, 1, settings))
        binding.ivRewardsCancel.setOnClickListener(ProductClickListener(this, 1, settings))

        // Runs once every label written so far is in place.
        updateTotals()

        if (cartItems.isEmpty()) {
            binding.rlEmptyCart.visibility = View.VISIBLE
            binding.nestedScrollView.visibility = View.GONE
        }

        // The redeem-rewards card shows only when the points and rewards plugin path is among the
        // active plugins.
        val isRewards = defaultData.active_plugins.any { it.plugin == "woocommerce-points-and-rewards/woocommerce-points-and-rewards.php"}
        if (isRewards) binding.cvRedeemRewards.visibility = View.VISIBLE
        else binding.cvRedeemRewards.visibility = View.GONE

        binding.cvRedeemRewards.setOnClickListener(RewardsClickListener(0, this))

        // For each cart item, a price is picked, turned into points and added to the running sum.
        // The message is rewritten after every item, so the last write covers the whole cart. Any
        // other resource state hides the message and logs an error.
        viewModel.rewards.observe(viewLifecycleOwner, Observer { s ->
            when (s) {
                is Resource.Success -> {
                    // Points are added up across the cart into earnedPoints, which is not reset
                    // between lines; each response sums the cart as it is now, from 0.
                    earnedPoints = 0
                    val size = cartItems.size
                    for (i in 0 until size) {
                        val prevEarnedPoints = earnedPoints
                        val product = cartItems[i].originalProduct!!
                        val rewardsData = s.value
                        val salePrice = product.sale_price
                        val regularPrice = product.regular_price
                        val price = product.price

                        var priceToCalculatePoints = 0.0
                        // An on-sale item uses its sale price, where "0.0" counts as 0 and ends
                        // the search; otherwise its regular price, otherwise its price. An item
                        // not on sale uses its price unless that is "0.0". Text that fails to
                        // parse counts as 0.
                        if (product.on_sale) {
                            when {
                                !salePrice.isNullOrEmpty() -> {
                                    priceToCalculatePoints =
                                        if (salePrice != "0.0") {
                                            try {
                                                salePrice.toDouble()
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                                0.0
                                            }
                                        } else 0.0
                                }
                                !regularPrice.isNullOrEmpty() -> {
                                    priceToCalculatePoints =
                                        try {
                                            regularPrice.toDouble()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            0.0
                                        }
                                }
                                !price.isNullOrEmpty() -> {
                                    priceToCalculatePoints =
                                        try {
                                            price.toDouble()
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            0.0
                                        }
                                }
                                else -> {
                                    print("Logic is wrong")
                                }
                            }
                        } else if (!price.isNullOrEmpty() && price != "0.0") {
                            priceToCalculatePoints =
                                try {
                                    price.toDouble()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    0.0
                                }
                        }

                        val earnPoints = rewardsData.wc_points_rewards_earn_points_ratio
                        val roundingEnabled = rewardsData.wc_points_rewards_earn_points_rounding
                        // The ratio reads "points:price". Example: "1:1" with a price of 19.99
                        // gives 20 with default rounding and 19 with "floor", while "2:5" divides
                        // 25 by 2.5 for 10 points. A non-numeric part counts as 0, so "0:5"
                        // divides by infinity and gives 0.
                        val rewardsPointsSplit = earnPoints.split(":")
                        val rewardsPoint = String.format(Locale.ENGLISH, "%.2f", rewardsPointsSplit[0].toDoubleOrNull() ?: 0.0).toDouble()
                        val basePrice = String.format(Locale.ENGLISH, "%.2f", rewardsPointsSplit[1].toDoubleOrNull() ?: 0.0).toDouble()
                        var earningPoints = if (rewardsPoint == basePrice) earnedPointsFor(priceToCalculatePoints, roundingEnabled)
                        else {
                            val base = basePrice / rewardsPoint
                            earnedPointsFor(priceToCalculatePoints.div(base), roundingEnabled)
                        }
                        // A per-product _wc_points_earned meta entry overrides the computed
                        // points. An Int is used as it is, a String is parsed with toInt, and any
                        // other type keeps the computed value.
                        val metaData = product.meta_data
                        if (metaData != null && metaData.isNotEmpty()) {

                            val value = metaData.filter { it.key == "_wc_points_earned" }
                            earningPoints = if (value.isNotEmpty()) {
                                val pointsEarned = value.first().value
                                if (pointsEarned is Int) pointsEarned
                                else if (pointsEarned is String) pointsEarned.toInt()
                                else earningPoints
                            } else earningPoints

                        }

                        // An empty single-product message sets every item's points to zero.
                        val givesPoints = rewardsData.wc_points_rewards_single_product_message.isNotEmpty()
                        if (!givesPoints) {
                            earningPoints = 0
                        }
                        earnedPoints = (prevEarnedPoints + earningPoints)
                        binding.tvRewardPoints.text = Html.fromHtml("<font color = '#a1a1a1'>Complete your order and earn</font> <font color = '#333333'>$earnedPoints Points</font> <font color = '#a1a1a1'> for a discount on a future purchase.</font>", Html.FROM_HTML_MODE_COMPACT)

                    }
                }
                else -> {
                    binding.tvRewardPoints.visibility = View.GONE
                    Logger.logError(CartFragment::class.java.name, "Error in rewards API")
                }
            }

        })

        requireActivity()
        val monetizationVersion = defaultData.theme?.app_monetization?.implementation_version
        if (monetizationVersion.isNullOrEmpty() || monetizationVersion == "1") {
            val android =
                defaultData.theme?.app_monetization?.android
            when (android?.cart_page_toggle?.toInt()) {
                1 -> {
                    android?.cart_page_ads?.let {
                        if (it.isNotEmpty()) {
                            val ads = it.first()
                            requireActivity()
                            ads.ad_unit_id
                            ads.ad_position
                        }
                    }
                }
            }
        }

        if (settings != null) {
            for (arg in settings.indices) {
                if (settings[arg].id == "woocommerce_enable_reviews") {
                    settings[arg].value == "yes"
                }
                if (settings[arg].id == "woocommerce_stock_format") {
                    settings[arg].value.toString()
                }
            }
        }

        // Recently viewed products fill a horizontal list, and their clicks go to a
        // ProductClickHandler that holds this fragment.
        val recentProducts = ApiData.getInstance().getRecentlyViewedProducts(requireContext())
        val recentProductAdapter = RecentProductAdapter(
            requireContext(),
            recentProducts,
            ProductClickHandler(this),
        )

        binding.rvRecentProducts.apply {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = recentProductAdapter
        }

        // When the coupon view model reports an error and the stored cart has items, the rewards
        // cancel icon and then the coupon cancel icon are clicked, each only if it is visible.
        couponViewModel.isError.observe(viewLifecycleOwner, Observer { s ->
            if (s) {
                val productCount = ApiData.getInstance().getCartProducts(requireContext()).size
                if (productCount > 0) {
                    if (binding.ivRewardsCancel.isVisible)
                        binding.ivRewardsCancel.performClick()
                    if (binding.ivCouponDiscount.isVisible)
                        binding.ivCouponDiscount.performClick()
                }
            }
        })
    }

    /**
     * Writes a total that is just the quantity-weighted sum of item prices, with no discounts or
     * tax, then clicks both cancel icons. Example: a price of "$1,299.50" filters to "1299.50",
     * and quantity 2 gives 2599.0.
     */
    fun calculateTotal() {
        // Subtotal from the digits and dots of each item's price
        val subtotal = cartItems.map { item ->
            val price = item.price.filter { it.isDigit() || it == '.' }.toDouble()
            item.quantity.toDouble() * price
        }.sum()

        val totalAmount = subtotal

        binding.tvTotalAmount.text = AppUtils.formatPrice(
            BigDecimal(totalAmount.toString()).toPlainString().toString(),
            settings!!,
            android.text.Html.fromHtml(defaultData.currency_symbol?:"", android.text.Html.FROM_HTML_MODE_COMPACT).toString()
        )
        binding.ivCouponDiscount.performClick()
        binding.ivRewardsCancel.performClick()
    }

    /** Points for [price] with the store's rounding ("round", "floor" or "ceil"). */
    private fun earnedPointsFor(price: Double, rounding: String?) =
        when (rounding) { "floor" -> kotlin.math.floor(price); "ceil" -> kotlin.math.ceil(price); else -> kotlin.math.round(price) }.toInt()

    /**
     * Counts the cart as read from storage. A count of zero hides the title bar badge. Any other
     * count shows the badge and is passed to HomeActivity; the cast throws if the host is a
     * different activity.
     */
    fun updateCartBadge() {
        val storedItems = ApiData.getInstance().getCartProducts(requireContext())
        val count = storedItems.size
        if (count == 0) {
            binding.amsTitleBar.setCartBadge(View.GONE, count.toString())
        } else {
            binding.amsTitleBar.setCartBadge(View.VISIBLE, count.toString())
            val activity = activity as HomeActivity
            activity.updateCartCount(count.toString())
        }
    }
}
