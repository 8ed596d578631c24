/*
 * Shows the outcome of a payment from the "is_success" argument. A success also clears the saved
 * cart and updates activity-scoped view models. Both outcomes offer a navigation button and a link
 * home.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.ConsentViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.dalnerio.repository.SplashRepository
import auth.BaseFragment
import app.network.api.ApiInterface
import databinding.TransactionBinding
import app.dalnerio.android.ui.activities.HomeActivity

class TransactionFragment : BaseFragment<ConsentViewModel, TransactionBinding, SplashRepository>() {
    /**
     * The activityViewModels delegate returns instances shared by every fragment of the same
     * activity, so the changes made below reach the other screens.
     */
    private val checkoutViewModel: CheckoutViewModel by activityViewModels()
    private val productDetailViewModel: ProductDetailViewModel by activityViewModels()

    override fun getApplication() = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        TransactionBinding.inflate(inflater, container, false)

    override fun createRepository() = SplashRepository(
        remoteDataSource.buildApi(ApiInterface::class.java)
    )

    override fun getViewModelClass() = ConsentViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment has no arguments. A missing key reads as false and shows
        // the failure screen.
        val isSuccess = arguments?.getBoolean("is_success")!!
        if (isSuccess) {
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_success)
            binding.tvMessage.text = resources.getString(R.string.order_rceived)
            binding.tvTransactionLabel.text = resources.getString(R.string.thank_you)
            // The shared ApiData instance is created if it is missing before the cart is cleared.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            ApiData.getInstance().clearCartProducts(requireContext())
            // Sets isError to true on the shared product view model after a successful payment.
            productDetailViewModel.isError.value = true
            // Marks the coupon as applied on the shared checkout view model.
            checkoutViewModel.markCouponApplied()
        } else {
            binding.ivTransactionStatus.setImageResource(R.drawable.ic_transaction_fail)
            binding.tvMessage.text = resources.getString(R.string.failed_payment)
            binding.tvTransactionLabel.text = resources.getString(R.string.failed)
        }
        binding.btnAction.let {
            // A success labels the button "view orders"; a failure uses the "my orders" string.
            if (isSuccess) it.setButtonText(it.resources.getString(R.string.view_Orders)) else it.setButtonText(
                it.resources.getString(
                    R.string.myOrders
                )
            )
            // Both outcomes use the same handler, built with 3 and this fragment.
            it.setOnClickListener(NavigationClickHandler(3, this))
        }
        binding.tvHome.setOnClickListener {
            // The home link switches the main activity to its home tab.
            (requireActivity() as HomeActivity).showHome()
        }
    }

    companion object {
        const val defaultFlag = 0
    }
}
