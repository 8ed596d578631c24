/*
 * Places an order and follows its payment. placeOrder builds one create-order body from the cart
 * lines, coupons, saved shipping and payment choices, addresses and a rewards fee. A payment_url
 * in the arguments skips that step. A pending order loads its payment page in a WebView, and each
 * finished page load asks for order-details; a paid-like status or a five-minute delay ends the
 * wait. showResult lets only the first outcome navigate.
 */
package profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.activityViewModels
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.order.GetOrderDetails
import app.dalnerio.android.network.models.payments.PaymentMethodResponse
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import app.dalnerio.android.services.PaymentTimer
import app.dalnerio.repository.PaymentsRepository
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.PaymentsViewModel
import app.dalnerio.viewmodel.getOrderDetails
import app.network.api.ApiInterface
import app.network.api.Resource
import app.rating.AppUtils
import auth.BaseFragment
import com.google.gson.Gson
import config.ApiUrls
import databinding.FragmentOrderStatusBinding
import utils.gone
import utils.visible

/** A cart's lines as order lines: product_id, variation_id, quantity. */
fun cartLineItems(items: List<CartProductItem>) = items.map {
    // A variationId of null or "abc" becomes 0. A quantity of "2" becomes 2, and "" becomes 1.
    mapOf<String, Any>("product_id" to it.id, "variation_id" to (it.variationId?.toIntOrNull() ?: 0), "quantity" to (it.quantity.toIntOrNull() ?: 1))
}

/**
 * Places the order built from the cart and the checkout choices (or, from My Orders, takes an unpaid
 * order's payment_url), shows the payment page while the payment countdown runs, then shows the
 * result in TransactionFragment.
 */
class OrderStatusFragment : BaseFragment<PaymentsViewModel, FragmentOrderStatusBinding, PaymentsRepository>() {
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    /**
     * Set from the created order or from the arguments; each order-details request sends it.
     */
    private var orderId = 0
    /**
     * Set once by showResult, so later results and the delayed timeout do nothing.
     */
    private var done = false
    /**
     * Started when the payment page opens, and cancelled on a result or when the view is
     * destroyed.
     */
    private val timer = PaymentTimer()

    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentOrderStatusBinding.inflate(inflater, container, false)
    override fun createRepository() = PaymentsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = PaymentsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading("Order status")
        viewModel.createOrderLiveData.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    orderId = it.value.id
                    // Only a pending order needs payment. order_checkout_payment_url is preferred,
                    // then payment_url, then an empty string; any other status counts as success.
                    if (it.value.status == "pending") pay(it.value.order_checkout_payment_url ?: it.value.payment_url.orEmpty())
                    else showResult(true)
                }
                is Resource.Failure -> {
                    binding.progressBar.gone()
                    // On failure the message stays on screen and nothing navigates.
                    binding.tvStatus.text = it.errorBody?.message ?: "The order could not be placed."
                }
            }
        }
        viewModel.paymentResultLiveData.observe(viewLifecycleOwner) {
            // Only a Success whose value is a Map yields a status; any other shape leaves status
            // null.
            val status = ((it as? Resource.Success)?.value as? Map<*, *>)?.get("status")
            // Any other status, such as pending, keeps waiting for the next page load or the
            // timeout.
            if (status == "processing" || status == "completed" || status == "on-hold") showResult(true)
        }
        AppUtils.remainingTime.observe(viewLifecycleOwner) { binding.tvTimer.text = "Time left to pay: $it" }
        val paymentUrl = arguments?.getString("payment_url")
        if (paymentUrl != null) {
            // getInt gives 0 when order_id is missing.
            orderId = requireArguments().getInt("order_id")
            pay(paymentUrl)
        } else placeOrder()
    }

    private fun placeOrder() {
        val context = requireContext()
        val prefs = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val data = ApiData.getInstance()
        // Gson returns null for a null string, so shipping and payment can both be null here.
        val shipping = Gson().fromJson(prefs.getString("shipping_method_response", null), ShippingMethodResponse::class.java)
        val payment = Gson().fromJson(prefs.getString("payment_method_response", null), PaymentMethodResponse::class.java)
        val profile = data.getUserProfileData(context)
        val body = hashMapOf<String, Any>(
            "line_items" to cartLineItems(data.getCartProducts(context)),
            "coupon_lines" to checkoutViewModel.appliedCoupons.filterNotNull().map { mapOf("code" to it.code.orEmpty()) },
            "payment_method" to (payment?.id ?: "")
        )
        // A shipping_lines entry is added only when a shipping method was saved.
        shipping?.let { body["shipping_lines"] = listOf(mapOf("method_id" to it.method_id.orEmpty(), "method_title" to it.title.orEmpty(), "total" to it.cost)) }
        (data.getLocalBillingData(context) ?: profile?.billing)?.let { body["billing"] = it }
        (data.getLocalShippingData(context) ?: profile?.shipping)?.let { body["shipping"] = it }
        // A discount of "5" gives a fee total of "-5.0" because it passes through a Double. A
        // zero, negative or non-numeric value adds no fee line.
        checkoutViewModel.rewardsDiscount.value?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            body["fee_lines"] = listOf(mapOf("name" to "Rewards discount", "total" to "-$it"))
        }
        // The token is sent only when the isLoggedIn flag is set; otherwise the Authorization
        // value is empty.
        val login = if (prefs.getBoolean("isLoggedIn", false)) data.getLoginData(context) else null
        viewModel.submitPayment(ApiUrls.apiV1BaseUrl + "create-order", login?.let { "${it.token_type} ${it.access_token}" } ?: "", body)
    }

    /** Opens the payment page; each page that finishes loading asks the store for the order's status. */
    private fun pay(url: String) {
        binding.tvStatus.text = "Complete the payment below."
        binding.tvTimer.visible()
        binding.webView.visible()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Runs for every finished load, including redirects inside the payment flow, so each
            // one polls the order again.
            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBar.gone()
                viewModel.getOrderDetails(ApiUrls.apiV1BaseUrl + "order-details", GetOrderDetails(orderId))
            }
        }
        binding.webView.loadUrl(url)
        timer.start()
        // 300000 ms is five minutes. If a result came earlier, done turns this call into a no-op,
        // and isAdded stops it once the fragment is detached.
        binding.root.postDelayed({ showResult(false) }, 300000)
    }

    private fun showResult(success: Boolean) {
        if (done || !isAdded) return
        done = true
        timer.cancel()
        navigateTo(TransactionFragment().apply { arguments = Bundle().apply { putBoolean("is_success", success) } })
    }

    /**
     * The fragment can outlive its view, so the countdown stops here as well as in showResult.
     */
    override fun onDestroyView() {
        timer.cancel()
        super.onDestroyView()
    }
}
