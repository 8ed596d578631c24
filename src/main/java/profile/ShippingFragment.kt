/*
 * A checkout screen that posts the stored cart lines to the shipping-methods endpoint and lists
 * the returned methods. The observer is registered before the load so the result reaches it. The
 * picked method and the order total are held in public JVM fields for other code to read. The
 * continue button is handed to ActivityClickListener with kind 4, and the order total comes from
 * the activity-scoped CheckoutViewModel.
 */
package profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.ShippingMethodAdapter
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.shipping.ShippingMethodModel
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import app.dalnerio.repository.ShippingRepository
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.ShippingViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiUrls
import databinding.ShippingBinding
import titlebar.TitleBarListener
import ui.clicks.ActivityClickListener
import utils.gone
import utils.showMessage

/** Checkout step 2: the shipping methods the store offers for the cart; continue goes on to payment. */
class ShippingFragment : BaseFragment<ShippingViewModel, ShippingBinding, ShippingRepository>(), TitleBarListener {
    /**
     * Stays null until the user picks a method in the adapter; each pick replaces it.
     */
    @JvmField var shippingMethodResponse: ShippingMethodResponse? = null
    @JvmField var orderTotal = 0f
    /**
     * Activity-scoped, so it is the same CheckoutViewModel instance other fragments of this
     * activity use.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()

    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ShippingBinding.inflate(inflater, container, false)
    override fun createRepository() = ShippingRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = ShippingViewModel::class.java

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading("Shipping method")
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsButton.setButtonText(getString(R.string.continue_).uppercase())
        binding.amsButton.setOnClickListener(ActivityClickListener(4, this))
        binding.shippingMethodsView.layoutManager = LinearLayoutManager(requireContext())
        // Read once when the view is created; a total not yet posted gives 0.
        orderTotal = checkoutViewModel.totalLiveData.value ?: 0f
        binding.progressBar.visibility = View.VISIBLE
        viewModel.shippingMethodsLiveData.observe(viewLifecycleOwner) {
            // The progress bar is hidden on every emission, whatever its outcome.
            binding.progressBar.gone()
            when (it) {
                is Resource.Success -> binding.shippingMethodsView.adapter =
                    ShippingMethodAdapter(requireContext(), it.value) { method -> shippingMethodResponse = method }
                is Resource.Failure -> showMessage(it.errorBody?.message ?: getString(R.string.plsTry))
            }
        }
        // The stored cart is converted to line items that form the request body.
        val lines = cartLineItems(ApiData.getInstance().getCartProducts(requireContext()))
        viewModel.loadShippingMethods(ApiUrls.apiV1BaseUrl + "shipping-methods", ShippingMethodModel(lines))
    }
}
