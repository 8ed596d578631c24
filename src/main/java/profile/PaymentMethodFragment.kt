/*
 * Loads the payment methods once per view through PaymentsMethodsCoroutine. They are shown in a
 * list whose adapter reports the pick through PaymentMethodSetter into selectedPaymentMethod. The
 * continue button hands off to MultiActionClickListener, built with the value 3 and this fragment.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.PaymentMethodsAdapter
import app.dalnerio.android.R
import app.dalnerio.android.network.models.payments.PaymentMethodResponse
import app.dalnerio.repository.PaymentsRepository
import app.dalnerio.viewmodel.PaymentsMethodsCoroutine
import app.dalnerio.viewmodel.PaymentsViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import config.ApiUrls
import databinding.FragmentPaymentMethodBinding
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import utils.gone
import utils.showMessage

/** Checkout step 3: the store's payment methods; continue places the order. */
class PaymentMethodFragment : BaseFragment<PaymentsViewModel, FragmentPaymentMethodBinding, PaymentsRepository>(), TitleBarListener {
    /** The chosen payment method (the name the checkout dispatcher reads). */
    @JvmField var selectedPaymentMethod: PaymentMethodResponse? = null

    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentPaymentMethodBinding.inflate(inflater, container, false)
    override fun createRepository() = PaymentsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = PaymentsViewModel::class.java

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading("Payment method")
        binding.amsTitleBar.setTitleBarListener(this)
        binding.amsButton.setButtonText(getString(R.string.continue_).uppercase())
        binding.amsButton.setOnClickListener(MultiActionClickListener(3, this))
        binding.paymentMethodsView.layoutManager = LinearLayoutManager(requireContext())
        // The spinner is shown before the request, and the observer hides it for any result.
        binding.progressBar.visibility = View.VISIBLE
        // The observer is attached before the request is launched.
        viewModel.paymentMethodsLiveData.observe(viewLifecycleOwner) {
            binding.progressBar.gone()
            when (it) {
                is Resource.Success -> binding.paymentMethodsView.adapter = PaymentMethodsAdapter(it.value, PaymentMethodSetter(this))
                is Resource.Failure -> showMessage(it.errorBody?.message ?: getString(R.string.plsTry))
            }
        }
        // Launched in viewModelScope, so the request can finish after the view is gone. Each new
        // view launches it again.
        viewModel.viewModelScope.launch { PaymentsMethodsCoroutine(viewModel, ApiUrls.apiV1BaseUrl + "payment-methods")() }
    }
}
