/*
 * Checks a coupon code with the store, adds an accepted coupon to the applied list the activity
 * shares, and lists the applied coupons with a remove action. The subtotal is rebuilt from the
 * stored cart lines, and each coupon's discount is derived from that subtotal. Adding or removing
 * a coupon changes appliedCoupons, republishes couponListLiveData and adjusts the running
 * couponDiscount, so every screen of the activity sees the same totals. After a coupon is
 * accepted, the fragment pops itself off the back stack.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CouponCheckClickListener
import adapters.CouponsAdapter
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CouponModelElement
import app.dalnerio.android.network.models.shipping.Coupons
import app.dalnerio.repository.ApplyCouponRepository
import app.dalnerio.viewmodel.ApplyCouponViewModel
import app.dalnerio.viewmodel.CheckoutViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import app.rating.AppUtils
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.CouponBinding
import titlebar.TitleBarListener
import utils.fromHtml
import utils.gone
import utils.showMessage

/** Coupon entry for the cart: checks a code with the store and adds its discount; lists the applied coupons. */
class ApplyCouponFragment : BaseFragment<ApplyCouponViewModel, CouponBinding, ApplyCouponRepository>(), TitleBarListener {
    /**
     * The view model is scoped to the activity, so other fragments of that activity share
     * appliedCoupons and couponDiscount with this one.
     */
    val couponModel: CheckoutViewModel by activityViewModels()

    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = CouponBinding.inflate(inflater, container, false)
    override fun createRepository() = ApplyCouponRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = ApplyCouponViewModel::class.java

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    /** The cart's subtotal, from the stored lines. */
    private fun subtotal(): Double {
        val data = ApiData.getInstance()
        // Without stored settings, prices cannot be parsed, so the subtotal is 0.0.
        val settings = data.getSettingsData(requireContext()) ?: return 0.0
        val symbol = data.getDefaultData(requireContext()).currency_symbol.fromHtml()
        // Each line adds its parsed price times its quantity, and an unreadable quantity counts as
        // 1. For example, lines at 10.0 × "3" and 5.0 × "x" give 35.0.
        return data.getCartProducts(requireContext()).sumOf { AppUtils.parseAmount(it.price, settings, symbol) * (it.quantity.toIntOrNull() ?: 1) }
    }

    private fun discountOf(coupon: CouponModelElement): Float {
        val amount = coupon.amount?.toDoubleOrNull() ?: 0.0
        // A percent coupon takes that share of the current subtotal, for example 10 on a 200.0
        // subtotal gives 20.0. Any other type uses the amount as is, and an unreadable amount
        // gives 0.
        return (if (coupon.discount_type == "percent") subtotal() * amount / 100 else amount).toFloat()
    }

    private fun showApplied() {
        // The adapter is rebuilt from the non-null applied coupons each time. The remove callback
        // drops the first coupon whose code matches and subtracts that coupon's discount.
        binding.rvCoupons.adapter = CouponsAdapter(requireContext(), couponModel.appliedCoupons.filterNotNull().map { Coupons(it.code.orEmpty(), discountOf(it).toString()) }) { code, _ ->
            couponModel.appliedCoupons.firstOrNull { it?.code == code }?.let {
                couponModel.appliedCoupons.remove(it)
                // A null running discount counts as 0 before the subtraction.
                couponModel.couponDiscount.value = (couponModel.couponDiscount.value ?: 0f) - discountOf(it)
            }
            couponModel.couponListLiveData.value = ArrayList(couponModel.appliedCoupons.filterNotNull())
            // Calling this again redraws the list so the removed coupon disappears.
            showApplied()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading("Apply coupon")
        binding.amsTitleBar.setTitleBarListener(this)
        binding.btnApply.setButtonText("APPLY")
        binding.btnApply.setOnClickListener(CouponCheckClickListener(this, 2, binding.btnApply))
        binding.rvCoupons.layoutManager = LinearLayoutManager(requireContext())
        // Applied coupons are shown at once, before any code is checked.
        showApplied()
        viewModel.couponsData.observe(viewLifecycleOwner) {
            // The progress bar is hidden on every result, whether it succeeds or fails.
            binding.progressBar.gone()
            when (it) {
                is Resource.Success -> {
                    // An empty result means no coupon matched, and nothing is applied.
                    val coupon = it.value.firstOrNull() ?: return@observe
                    val minimum = coupon.minimum_amount?.toDoubleOrNull() ?: 0.0
                    // For example, a minimum of "50" on a 40.0 subtotal rejects the coupon with a
                    // message, and the lists stay unchanged.
                    if (subtotal() < minimum) return@observe showMessage("The minimum spend for this coupon is ${coupon.minimum_amount}")
                    couponModel.appliedCoupons.add(coupon)
                    couponModel.couponListLiveData.value = ArrayList(couponModel.appliedCoupons.filterNotNull())
                    // The discount is added after the coupon joins the list, so the total matches
                    // what the list shows.
                    couponModel.couponDiscount.value = (couponModel.couponDiscount.value ?: 0f) + discountOf(coupon)
                    showMessage("Coupon applied")
                    // Leaving the screen returns the user to whatever screen was below it on the
                    // back stack.
                    parentFragmentManager.popBackStack()
                }
                is Resource.Failure -> showMessage(it.errorBody?.message ?: "Invalid coupon")
            }
        }
    }
}
