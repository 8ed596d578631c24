/*
 * Displays one order's details by observing the order held in an activity-scoped
 * OrderCreateViewModel, so the order is chosen elsewhere and this screen only renders it.
 * BaseFragment asks this class for the view-model type, the application, a MyOrdersRepository over
 * the built API and the view binding. Each emission of createOrderResult refills the status, date,
 * payment method, product list, billing and shipping text, note and price lines. Back presses
 * leave the screen through HomeActivity.removeFragment or the back stack, and the title bar's left
 * button is passed to handleLeftButtonClick.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import databinding.FragmentOrderDetailsBinding
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.order.CreateOrderResponse
import app.dalnerio.android.network.models.order.LineItem
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.MyOrdersRepository
import app.dalnerio.viewmodel.MyOrdersViewModel
import app.dalnerio.viewmodel.OrderCreateViewModel
import app.rating.AppUtils
import adapters.OrderedProductsAdapter
import auth.BaseFragment
import auth.BaseRepository
import app.network.api.ApiInterface
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import titlebar.TitleBarListener

/*
Shows the details of a single order: status, date, payment method, ordered products,
billing and shipping details, customer note and the price breakdown.
 */
class OrderDetailsFragment : BaseFragment<MyOrdersViewModel, FragmentOrderDetailsBinding, BaseRepository>(), TitleBarListener {
    companion object {
        const val INITIAL_VALUE = 0
    }

    /**
     * Assigned only when an emitted order has at least one line item, so reading it before such an
     * emission throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: OrderedProductsAdapter

    // Shared with the activity, so the order selected elsewhere is observed here
    private val orderViewModel: OrderCreateViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner keeps the callback active only while
        // this fragment is at least started, and removes it when the fragment is destroyed.
        activity?.let {
            this@OrderDetailsFragment.requireActivity().onBackPressedDispatcher?.addCallback(this@OrderDetailsFragment, onBackPressedCallback)
        }
    }
    /**
     * Property initializers run during construction, before onCreate, so this object already
     * exists when it is registered. Passing true makes it enabled, so it takes every back press
     * while registered.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {

        /*
        handleOnBackPressed(): Navigate back from this fragment
        */
        override fun handleOnBackPressed() {
            // Safely navigate back by popping the fragment from the back stack
            try {
                // Under HomeActivity the fragment is handed to removeFragment. Any other host pops
                // the top entry of its supportFragmentManager back stack. Exceptions, such as
                // requireActivity on a detached fragment, are only printed.
                if (requireActivity() is HomeActivity) {
                    // If the activity is an instance of HomeActivity, cast it and perform navigation
                    val homeActivity = requireActivity() as HomeActivity
                    homeActivity.removeFragment(this@OrderDetailsFragment)
                } else {
                    // If the activity is not an instance of HomeActivity, perform fragment navigation
                    requireActivity().supportFragmentManager.popBackStack()
                }
            } catch (e: java.lang.Exception) {
                // Handle any exceptions that may occur during navigation
                e.printStackTrace()
            }
        }
    }
    /**
     * Tells BaseFragment which view-model type to create. The order shown here is read from
     * orderViewModel instead.
     */
    override fun getViewModelClass(): Class<MyOrdersViewModel> {
        val viewModel = MyOrdersViewModel::class.java
        return viewModel
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached to an activity.
     */
    override fun getApplication(): Application {
       val requireActivity = requireActivity().application
        return requireActivity
    }

    override fun createRepository(): BaseRepository {
        // The API interface comes from remoteDataSource, which BaseFragment supplies. Nothing in
        // this fragment calls the repository directly.
        val myOrdersRepository = MyOrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))
        return myOrdersRepository
    }

    /*
onViewCreated: Set up the UI components and fill them with the order details.
*/
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer below is tied to the view lifecycle, so it stops when the view is destroyed
        // and receives the latest order again when the view is recreated.
        super.onViewCreated(view, savedInstanceState)

        // Set the TitleBarListener to handle title bar events
        (binding as FragmentOrderDetailsBinding).amsTitleBar.setTitleBarListener(this)
        // Set the title of the fragment
        (binding as FragmentOrderDetailsBinding).amsTitleBar.setTitleBarHeading(resources.getString(R.string.myOrdersDetails))


        // Observe createOrderResult
        orderViewModel.createOrderResult.observe(getViewLifecycleOwner()) { result ->
            var myOrder: CreateOrderResponse = result
            (binding as FragmentOrderDetailsBinding).tvOrderIdNumber.text = "#".plus(myOrder.id)
            (binding as FragmentOrderDetailsBinding).tvPaymentStatusText.text = myOrder.status ?: ""
            // Any status other than exactly "completed", including null, turns the text red. For
            // example, "processing" is red and "completed" keeps the layout color.
            if (myOrder.status != "completed") {
                (binding as FragmentOrderDetailsBinding).tvPaymentStatusText.setTextColor(requireContext().getColor(R.color.my_red))
            }
            // A null date_created becomes the text "null", and that or any text not matching the
            // input pattern lands in the catch, leaving the date view's previous text.
            try {
                val inputPattern = "yyyy-MM-dd'T'HH:mm:ss"
                val outputPattern = "d MMMM yyyy, HH:mm"
                // Both formats use the default locale and time zone, so the month name is
                // localized and no zone conversion happens between parse and format. For example,
                // day 5 of month 3 at 14:07:00 prints as "5 March", the year, then ", 14:07".
                val inputFormat: DateFormat =
                    SimpleDateFormat(inputPattern)
                val outputFormat: DateFormat =
                    SimpleDateFormat(outputPattern)
                val date: Date = inputFormat.parse(myOrder.date_created.toString())
                (binding as FragmentOrderDetailsBinding).tvDateText.text = outputFormat.format(date)
            } catch (e: java.lang.Exception) {
                print("-------Date Exception in MyOrdersAdapter--------")
            }
            (binding as FragmentOrderDetailsBinding).tvPaymentMethodText.text = myOrder.payment_method_title ?: ""

            // With null or empty line_items the list is not rebound, so products from an earlier
            // emission stay visible.
            val isEmptyList = myOrder.line_items.isNullOrEmpty()
            if (!isEmptyList) {
                // The !! is backed by the isNullOrEmpty check just above.
                val itemsList: ArrayList<LineItem> = myOrder.line_items!!
                mAdapter =
                    OrderedProductsAdapter(
                        itemsList,
                        requireContext(),
                        myOrder.currency_symbol!!
                    )
                // A new layout manager and adapter are attached on every emission, replacing the
                // previous ones.
                val layoutManager = LinearLayoutManager((binding as FragmentOrderDetailsBinding).rvProductDetails.context)
                (binding as FragmentOrderDetailsBinding).rvProductDetails.apply {
                    this.layoutManager = layoutManager
                    adapter = mAdapter
                }

            }

            // Lines are separated by blank lines: first and last name, then company, email and
            // phone when present, then an address line whose parts are joined with single spaces.
            if (myOrder.billing != null) {
                var billingDetails =
                    StringBuilder().append(myOrder.billing?.first_name).append(" ")
                        .append(myOrder.billing?.last_name).append("\n\n")

                // StringBuilder(billingDetails) copies the text built so far, so each of these
                // steps has the same effect as appending to one builder.
                if (!myOrder.billing?.company.isNullOrEmpty()) {
                    billingDetails =
                        StringBuilder(billingDetails)
                            .append(myOrder.billing?.company).append("\n\n")
                }

                if (!myOrder.billing?.email.isNullOrEmpty()) {
                    billingDetails =
                        StringBuilder(billingDetails).append(
                            myOrder.billing?.email
                        ).append("\n\n")
                }

                if (!myOrder.billing?.phone.isNullOrEmpty()) {
                    billingDetails =
                        StringBuilder(billingDetails).append(
                            myOrder.billing?.phone
                        ).append("\n\n")
                }

                // Only address_1 decides whether the address line is added. The other five parts
                // are appended with it, each followed by a space except the postcode.
                if (!myOrder.billing?.address_1.isNullOrEmpty()) {
                    billingDetails = StringBuilder(billingDetails)
                        .append(myOrder.billing?.address_1).append(" ")
                        .append(myOrder.billing?.address_2).append(" ")
                        .append(myOrder.billing?.city).append(" ")
                        .append(myOrder.billing?.state).append(" ")
                        .append(myOrder.billing?.country).append(" ")
                        .append(myOrder.billing?.postcode)
                }

                (binding as FragmentOrderDetailsBinding).tvBillingDetailsText.text = billingDetails.toString()
            }

            // Built in the same style as the billing text, with name and optional company, but it
            // has no email line.
            if (myOrder.shipping != null) {
                var shippingDetails =
                    StringBuilder().append(myOrder.shipping?.first_name).append(" ")
                        .append(myOrder.shipping?.last_name).append("\n\n")

                if (!myOrder.shipping?.company.isNullOrEmpty()) {
                    shippingDetails =
                        StringBuilder(shippingDetails)
                            .append(myOrder.shipping?.company).append("\n\n")
                }

                shippingDetails =
                    StringBuilder(shippingDetails)
                        .append(myOrder.billing?.phone).append("\n\n")

                // The six address parts are joined with single spaces, so parts A, B, C, D, E and
                // F give "A B C D E F".
                if (!myOrder.shipping?.address_1.isNullOrEmpty()) {
                    shippingDetails = StringBuilder(shippingDetails)
                        .append(myOrder.shipping?.run { listOf(address_1, address_2, city, state, country, postcode).joinToString(" ") })
                }

                (binding as FragmentOrderDetailsBinding).tvShippingDetailsText.text = shippingDetails.toString()
            }

            // A missing or empty note hides the whole note row instead of showing empty text.
            if (!myOrder.customer_note.isNullOrEmpty()) {
                (binding as FragmentOrderDetailsBinding).tvOrderNotesText.text = myOrder.customer_note
            } else {
                (binding as FragmentOrderDetailsBinding).rlOrderNote.visibility = View.GONE
            }

            // Calculate subtotal
            val subtotal = myOrder.subtotal?.toDoubleOrNull() ?: myOrder.line_items.orEmpty().sumOf { it.total?.toDoubleOrNull() ?: 0.0 }
            // The subtotal above uses the order's subtotal string when it parses as a number.
            // Otherwise it sums each line item's total, counting unparsable or null totals as 0,
            // so totals "10.50", "x" and "4" give 14.5. ApiData is created on first use here.
            if (ApiData.instance == null)
                ApiData.instance = ApiData()
            // getSettingsData supplies the settings that formatPrice needs, and the !! on the next
            // statement requires it to return a value.
            val settingsData: SettingsData? = ApiData.instance!!.getSettingsData(requireContext())
            // Html.fromHtml turns an HTML-encoded currency symbol into its plain character for the
            // formatted subtotal and the discount, shipping, tax and total lines below; those use the
            // symbol and the raw amount strings, with no formatting.
            val formattedSubt = AppUtils.formatPrice(subtotal.toString(),settingsData!!,
              Html.fromHtml( myOrder.currency_symbol
                            ?: "", Html.FROM_HTML_MODE_COMPACT).toString())
            (binding as FragmentOrderDetailsBinding).tvSubtotalAmount.text =
                formattedSubt
            // For example, an HTML entity for the dollar sign decodes to "$", and a total of
            // "42.00" then shows as "$42.00".
            val currencySymbol = Html.fromHtml(myOrder.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            (binding as FragmentOrderDetailsBinding).tvDiscountAmount.text =
                "$currencySymbol${myOrder.discount_total}"
            (binding as FragmentOrderDetailsBinding).tvShippingAmount.text =
                "$currencySymbol${myOrder.shipping_total}"
            (binding as FragmentOrderDetailsBinding).tvTaxAmount.text = "$currencySymbol${myOrder.total_tax}"
            (binding as FragmentOrderDetailsBinding).tvTotalAmount.text = "$currencySymbol${myOrder.total}"
        }
    }

    /*
onTitleBarItemClick Function: Handle the click event on the title bar item and perform the corresponding action.
*/
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    override fun onSearchTextChanged(text: String) {
    }

    fun onRefresh() {
    }

    fun onRetry() {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentOrderDetailsBinding {
        // Inflate the fragment_order_details.xml file for this fragment
        val view = inflater.inflate(R.layout.fragment_order_details, container, false)
        // inflate is called with attachToRoot false because the fragment manager adds the returned
        // view to the container itself. bind then looks up each child view by id in the inflated
        // layout.
        return FragmentOrderDetailsBinding.bind(view);
    }
}
