/*
 * Shows a signed-in user's reward point balance, works out how many points can be redeemed against
 * the current cart, and asks the server what discount those points are worth. When the view is
 * created it requests the points settings. When a rewards result arrives, its observer combines
 * the saved profile balance, the configured minimum and maximum discount and a locally computed
 * cart total, and uses them to prefill the points field, mostly locking it as well. Tapping redeem
 * posts the cart line items along with the field's text. The discount observer then writes the
 * returned value to the activity-scoped CheckoutViewModel and navigates back. The companion
 * helpers convert between money and points using a ratio string of the form "points:amount".
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels

import app.dalnerio.android.R
import databinding.FragmentRewardsBinding
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.dalnerio.android.network.models.rewards.LineItemsRewards
import app.dalnerio.android.network.models.rewards.RewardPointsDetails
import app.dalnerio.android.network.models.rewards.RewardsData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.RewardsRepository
import app.dalnerio.viewmodel.CheckoutViewModel
import app.dalnerio.viewmodel.RewardsViewModel
import app.dalnerio.viewmodel.getEffectiveDiscount
import app.dalnerio.viewmodel.getPointsSettings
import utils.roundTo
import auth.BaseFragment
import app.network.api.ApiInterface
import app.network.api.Resource
import logging.Logger
import titlebar.TitleBarListener
import es.dmoral.toasty.Toasty

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import java.util.Locale

/**
 * Implements TitleBarListener so the title bar's left button can leave the screen through the
 * activity's back dispatcher; the search and right-button callbacks do nothing.
 */
class RedeemRewardsFragment : BaseFragment<RewardsViewModel, FragmentRewardsBinding, RewardsRepository>(),
    TitleBarListener {
    /**
     * Set by the rewards observer. It is 1.0 when no minimum discount is configured or the
     * conversion text is empty; otherwise it is the minimum amount converted through the ratio,
     * e.g. a minimum of "5" at "10:1" gives 50.0.
     */
    var minPointsToRedeem: Double = 0.0
    /**
     * Gates the redeem button. The rewards observer sets it from the profile balance, minus
     * applied points once a discount has gone through. While it is 0, a tap shows an error instead
     * of calling the server.
     */
    private var availablePoints: Int = 0
    /**
     * Latest settings from a successful rewards result; it holds the ratio and the minimum and
     * maximum discount strings that the tier and conversion helpers read.
     */
    private var rewardsData: RewardsData? = null
    /**
     * Only appliedPoints is read from this object, and only when discountApplied is true, to
     * reduce the displayed balance.
     */
    private val pointsDetails = RewardPointsDetails()
    /**
     * Becomes true after a successful discount result, so later rewards emissions deduct
     * pointsDetails.appliedPoints from the balance.
     */
    private var discountApplied = false
    /**
     * Read from the saved profile in onViewCreated and again on each rewards success; it is sent
     * as a string in the discount request.
     */
    private var userId = 0
    /**
     * Parsed from the first discount result; it stays 0.0 when the server value is missing or not
     * a number.
     */
    var effectiveDiscount = 0.0
    /**
     * Scoped to the activity, so another screen in the same activity reads the rewardsDiscount
     * this fragment writes.
     */
    val checkoutViewModel: CheckoutViewModel by activityViewModels()


    fun onBlank() {
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentRewardsBinding = FragmentRewardsBinding.inflate(inflater, container, false)

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<RewardsViewModel> = RewardsViewModel::class.java

    /**
     * Builds the repository around an ApiInterface created by the remoteDataSource that
     * BaseFragment provides.
     */
    override fun createRepository(): RewardsRepository {
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return RewardsRepository(api)
    }

    /**
     * Sends the redeem request. Each cart entry becomes a line item, and the model carries the
     * user id, the trimmed points field text and those items to the effective-discount endpoint
     * taken from the default data. The answer arrives through discountsLiveData, which
     * observeDiscounts handles.
     */
    fun fetchEffectiveDiscount() {
        // ApiData is created on demand before each getInstance call; the same guard appears before
        // every ApiData access in this class.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val cartItems = ApiData.getInstance().getCartProducts(requireContext())
        val lineItems = mutableListOf<LineItemsRewards>()

        for (item in cartItems) {
            val lineItem = LineItemsRewards()
            // An id of 0 means the entry is identified by its variation. For example, id 0 with
            // variationId 345 sends product_id "345"; any other id is sent unchanged.
            if (item.id == 0) {
                lineItem.product_id = item.variationId.toString()
            } else {
                lineItem.product_id = item.id.toString()
            }
            lineItem.quantity = item.quantity.toInt()
            lineItems.add(lineItem)
        }

        // Build the model
        val effectiveDiscountModel = EffectiveRewardsDiscountModel(
            userId.toString(), getBinding().etCoupon.text.toString().trim(), lineItems
        )
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val data: DefaultData = ApiData.getInstance().getDefaultData(
            requireContext()
        )
        // url stays null unless both the version info and its effective-discount entry exist; the
        // non-null assertion in the call below requires both to be present.
        var url: String? = null
        val versionInfo: ApiVersionInfo? = data.api_version_info
        val apiAmsWcGetPrEffectiveDiscount: ApiUrlInfo? =
            versionInfo?.api_ams_wc_get_pr_effective_discount
        if (apiAmsWcGetPrEffectiveDiscount != null) {
            url = apiAmsWcGetPrEffectiveDiscount.apiUrl
        }
        viewModel.getEffectiveDiscount(url!!, effectiveDiscountModel)
    }

    /** One observer for the redeem results, so each tap shows only its own result. */
    private fun observeDiscounts() {
        // Observe the discountsLiveData and handle the result
        viewModel.discountsLiveData.observe(viewLifecycleOwner) { discountsState ->
            getBinding().progressBar.visibility = View.GONE
            // The spinner started by the redeem tap is hidden before any branch runs, so every
            // state clears it.
            when (discountsState) {
                is Resource.Success -> {
                    val discounts = discountsState.value
                    // Only the first element is read. A value of "12.50" gives 12.5, while null or
                    // "abc" gives 0.0 and still counts as applied.
                    effectiveDiscount = discounts[0].effective_discount_value?.toDoubleOrNull() ?: 0.0
                    // Recorded so that a later rewards emission subtracts the applied points from
                    // the balance label.
                    discountApplied = true
                    // The discount value travels to the checkout screen as a string through
                    // rewardsDiscount on the activity-scoped CheckoutViewModel.
                    checkoutViewModel.rewardsDiscount.value = effectiveDiscount.toString()
                    // Leaving goes through the back callback registered in onCreate, which removes
                    // this fragment or pops the back stack.
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }

                is Resource.Failure -> {
                    // The field is re-enabled so the user can edit and retry, even if the rewards
                    // observer had locked it with a prefilled value.
                    getBinding().etCoupon.isEnabled = true
                    Toasty.error(
                        requireContext(), resources.getString(
                            R.string.plsTry
                        )
                    ).show()
                }

                else -> {
                    // Any other state is handled exactly like a failure: the field is re-enabled
                    // and the retry toast is shown.
                    getBinding().etCoupon.isEnabled = true
                    Toasty.error(
                        requireContext(), resources.getString(
                            R.string.plsTry
                        )
                    ).show()
                }
            }
        }
    }

    /**
     * Shows an error: it hides the spinner, writes the message in the invalid colour, shows the
     * incorrect icon and plays error_animation on the redeem button. It is called for a zero
     * balance, for a tap with no points and for a balance below the minimum tier.
     */
    fun showCouponError(errorMessage: String) {
        getBinding().progressBar.visibility = View.GONE
        getBinding().tvCouponStatus.text = errorMessage
        getBinding().tvCouponStatus.setTextColor(
            getBinding().tvCouponStatus.resources.getColor(
                R.color.invalid, getBinding().tvCouponStatus.resources.newTheme()
            )
        )
        getBinding().ivCouponStatus.visibility = View.VISIBLE
        getBinding().ivCouponStatus.setImageResource(R.drawable.ic_incorrect)
        val animation: Animation =
            AnimationUtils.loadAnimation(requireContext(), R.anim.error_animation)
        getBinding().btnRedeemRewards.startAnimation(animation)
    }

    /**
     * Hides any error icon and shows a grey label followed by the value in a darker colour,
     * prefixed with the currency symbol from the default data. For example, "$" and "20.0" show
     * "Points Worth: $20.0". The value is printed exactly as passed, so callers give either a
     * ratio-converted amount or the raw cart total.
     */
    @SuppressLint("SetTextI18n")
    fun showPointsWorth(pointsWorth: String) {
        getBinding().ivCouponStatus.visibility = View.GONE
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        getBinding().tvCouponStatus.text = Html.fromHtml(
            "<font color=#a1a1a1>Points Worth: </font><font color=#333333>" + ApiData.getInstance().getDefaultData(
                requireContext()
            ).currency_symbol + pointsWorth + "</font>",
            Html.FROM_HTML_MODE_COMPACT
        )
    }

    override fun onSearchTextChanged(text: String) {
    }

    /**
     * Routes through the back dispatcher, so the title bar's back button and the system back
     * gesture run the same callback.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    fun onDismiss() {
    }

    /**
     * The callback is tied to this fragment's lifecycle. The dispatcher only uses it while the
     * fragment is at least started, and removes it when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    // Inside HomeActivity the fragment is removed through the activity's
                    // removeFragment; in any other activity the top back-stack entry is popped.
                    // Exceptions from either path are printed rather than thrown.
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@RedeemRewardsFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Setup order matters: the settings request, the user id and the discount observer are all in
     * place before the redeem button gets its listener. The balance label first shows the saved
     * profile value until a rewards result replaces it.
     */
    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().amsTitleBar.setTitleBarListener(this)
        getBinding().amsTitleBar.setTitleBarHeading("Redeem Rewards")
        
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val defaultData: DefaultData = ApiData.getInstance().getDefaultData(
            requireContext()
        )
        // The settings URL comes from the default data's version info. Either level can be absent,
        // and getPointsSettings receives the asserted value.
        var pointsSettingsURL: String? = null
        val apiVersionInfo: ApiVersionInfo? = defaultData.api_version_info
        var apiAmsWcGetPrSettings: ApiUrlInfo? = null
        if (apiVersionInfo != null) {
            apiAmsWcGetPrSettings = apiVersionInfo.api_ams_wc_get_pr_settings
        }
        if (apiAmsWcGetPrSettings != null) {
            pointsSettingsURL = apiAmsWcGetPrSettings.apiUrl
        }
        // This is issued before the observers below are attached. A LiveData observer added
        // afterwards still receives the latest value once the view is started.
        viewModel.getPointsSettings(pointsSettingsURL!!)

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val userProfile: UserProfileData? = ApiData.getInstance().getUserProfileData(
            requireContext()
        )
        // The saved profile must carry an id here; the id is read again from the profile on each
        // rewards success.
        userId = userProfile?.id!!

        // Registered once per view, so repeated redeem taps only trigger new requests and do not
        // add observers.
        observeDiscounts()
        getBinding().btnRedeemRewards.setButtonText("REDEEM POINTS")
        getBinding().btnRedeemRewards.setOnClickListener {
            // availablePoints stays 0 until a rewards result sets it, so a tap before then shows
            // the error rather than calling the server.
            if (availablePoints != 0) {
                getBinding().progressBar.visibility = View.VISIBLE
                fetchEffectiveDiscount()
            } else {
                getBinding().etCoupon.hint = "Invalid Rewards Points"
                showCouponError("Invalid Rewards Points")
            }
        }

        // This initial label comes from the saved profile's balance: a balance of 0 shows "0 pts"
        // and 250 shows "250 pts".
        val points = userProfile!!.ams_rewards_points_balance.toString()

        if (points.isEmpty() || points == "0") {
            getBinding().tvRewardPoints.text = "0 pts"
        } else {
            getBinding().tvRewardPoints.text = points.plus(" pts")
        }

        viewModel.rewardsLiveData.observe(viewLifecycleOwner) { rewardState ->
            when (rewardState) {
                is Resource.Success -> {
                    // Kept for the cart-limit branches and the minimum-points label further down.
                    rewardsData = rewardState.value
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val data: UserProfileData = ApiData.getInstance().getUserProfileData(
                        requireContext()
                    )!!
                    // The balance is re-read from the saved profile, not taken from the rewards
                    // result.
                    availablePoints = data.ams_rewards_points_balance

                    // After a successful redeem in this fragment instance, the applied points are
                    // deducted. For example, a balance of 250 with 100 applied shows "150 pts".
                    if (discountApplied) {
                        availablePoints -= pointsDetails.appliedPoints
                    }

                    getBinding().tvRewardPoints.text = availablePoints.toString().plus(" pts")

                    userId = data.id!!
                    // A zero balance skips all prefill logic and goes to the error at the end; a
                    // non-zero balance enables the field first.
                    if (availablePoints != 0) {
                        getBinding().etCoupon.isEnabled = true
                        // When partial redemption is "yes", the field stays enabled and unfilled
                        // for free entry. Any other value, including a null rewardsData, leads to
                        // prefilling and locking.
                        if (rewardsData?.wc_points_rewards_partial_redemption_enabled != "yes") {
                            // perItemCapPoints reads tier 3, which also resolves to the
                            // maximum cart discount. So whenever a maximum is set, it equals
                            // maxDiscountPoints.
                            val perItemCapPoints: Int = getRedemptionTierPoints(rewardsData, 3)
                            // A tier of 0 means nothing is configured (null data or an empty
                            // discount string). The branches below treat a maximum of 0 as having
                            // no maximum.
                            val minDiscountPoints: Int = getRedemptionTierPoints(rewardsData, 1)
                            val maxDiscountPoints: Int = getRedemptionTierPoints(rewardsData, 2)
                            // For example, a "10:1" ratio with a minimum discount of "5" gives
                            // minDiscountPoints 50, and a balance of 40 then falls to the error
                            // branch at the end.
                            if (availablePoints >= minDiscountPoints) {
                                // Logic to apply points or set field values when availablePoints >= minDiscountPoints
                                try {
                                    if (ApiData.instance == null) {
                                        ApiData.instance = ApiData()
                                    }
                                    val cartItems = ApiData.getInstance().getCartProducts(
                                        requireContext()
                                    )
                                    // Counts units rather than entries: two entries with
                                    // quantities 2 and 3 give 5.
                                    var cartProductsCount = 0
                                    for (cartItem in cartItems) {
                                        cartProductsCount += cartItem.quantity.toInt()
                                    }
                                    // The cart total counts only published products. It is
                                    // converted below with the same half-up rounding the tiers
                                    // use, e.g. 60.00 at "10:1" gives 600 points.
                                    val cartAmount: Float = calculateCartTotal(cartItems)
                                    val maxCartAmountToPoints: Int = amountToPointsRounded(
                                        cartAmount.toDouble(),
                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                    )
                                    // Each branch below prefills and locks the field with the
                                    // smallest of the maximum discount, the balance and the
                                    // cart-derived points. Where it has a per-item cap, it uses
                                    // cartProductsCount * perItemCapPoints. For example, with
                                    // a cap of 100, a balance of 250, a cart of 60 and 3 items at
                                    // 100 each, 3 * 100 >= 60, so the field gets 60 converted to
                                    // points.
                                    if (perItemCapPoints > 0) {
                                        if (maxDiscountPoints > 0) {
                                            // The balance covers the maximum, so the maximum is
                                            // the first candidate; the cart points and the
                                            // per-item product can only lower it.
                                            if (availablePoints >= maxDiscountPoints) {
                                                // The cart amount, converted to points, is
                                                // compared directly with point counts, with no ratio
                                                // conversion left to apply.
                                                if (maxCartAmountToPoints >= maxDiscountPoints) {
                                                    // For example, with a maximum of 200 and cart points
                                                    // of 600, 3 units times a cap of 200 is 600 >= 200.
                                                    // The field gets "200" and the label shows "20.0" at
                                                    // a "10:1" ratio.
                                                    if (cartProductsCount * perItemCapPoints >= maxDiscountPoints) {
                                                        getBinding().etCoupon.setText(
                                                            maxDiscountPoints.toString()
                                                        )
                                                        getBinding().etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            pointsToAmountText(
                                                                maxDiscountPoints,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    } else {
                                                        // Here units times cap is the smallest value and
                                                        // becomes the field value. This branch does not call
                                                        // showPointsWorth, so any earlier label stays as it
                                                        // was.
                                                        getBinding().etCoupon.setText(
                                                            (cartProductsCount * perItemCapPoints).toString()
                                                        )
                                                        getBinding().etCoupon.isEnabled = false
                                                    }
                                                } else {
                                                    // The cart is below the maximum. For example, a
                                                    // maximum of 200 and a 15.00 cart give 150 points;
                                                    // with 1 unit, 200 >= 150, so the field gets "150".
                                                    if (cartProductsCount * perItemCapPoints >= maxCartAmountToPoints) {
                                                        getBinding().etCoupon.setText(
                                                            amountToPointsRounded(
                                                                cartAmount.toDouble(),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            ).toString()
                                                        )
                                                        getBinding().etCoupon.isEnabled = false
                                                        // The label uses the Float's own string rather than
                                                        // pointsToAmountText, so a 15.00 cart shows "15.0".
                                                        showPointsWorth(cartAmount.toString())
                                                    } else {
                                                        getBinding().etCoupon.isEnabled = false
                                                        getBinding().etCoupon.setText(
                                                            (cartProductsCount * perItemCapPoints).toString()
                                                        )
                                                        showPointsWorth(
                                                            pointsToAmountText(
                                                                (cartProductsCount * perItemCapPoints),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    }
                                                }
                                            } else {
                                                // The balance is below the maximum, so the balance
                                                // caps the value. For example, with a maximum of
                                                // 200, a balance of 120 and cart points of 600, the
                                                // field gets "120" when units times cap reaches 120.
                                                if (maxCartAmountToPoints >= availablePoints) {
                                                    if ((cartProductsCount * perItemCapPoints) >= availablePoints) {
                                                        getBinding().etCoupon.setText("$availablePoints")
                                                        getBinding().etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            pointsToAmountText(
                                                                availablePoints,
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    } else {
                                                        getBinding().etCoupon.setText(
                                                            (cartProductsCount * perItemCapPoints).toString()
                                                        )
                                                        getBinding().etCoupon.isEnabled = false
                                                        showPointsWorth(
                                                            pointsToAmountText(
                                                                (cartProductsCount * perItemCapPoints),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    }
                                                } else {
                                                    // The cart points are below the balance, so the cart
                                                    // converted to points caps the value unless units
                                                    // times cap is smaller still.
                                                    if ((cartProductsCount * perItemCapPoints) >= maxCartAmountToPoints) {
                                                        getBinding().etCoupon.setText(
                                                            amountToPointsRounded(
                                                                cartAmount.toDouble(),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            ).toString()
                                                        )
                                                        getBinding().etCoupon.isEnabled = false
                                                        showPointsWorth(cartAmount.toString())
                                                    } else {
                                                        getBinding().etCoupon.isEnabled = false
                                                        getBinding().etCoupon.setText(
                                                            (cartProductsCount * perItemCapPoints).toString()
                                                        )
                                                        showPointsWorth(
                                                            pointsToAmountText(
                                                                (cartProductsCount * perItemCapPoints),
                                                                rewardsData?.wc_points_rewards_redeem_points_ratio
                                                            )
                                                        )
                                                    }
                                                }
                                            }
                                        } else {
                                            // With the maximum at 0, only the balance, the cart
                                            // points and units times cap compete for the smallest
                                            // value.
                                            if (maxCartAmountToPoints >= availablePoints) {
                                                if ((cartProductsCount * perItemCapPoints) >= availablePoints) {
                                                    getBinding().etCoupon.setText(
                                                        availablePoints.toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsToAmountText(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    getBinding().etCoupon.setText(
                                                        (cartProductsCount * perItemCapPoints).toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsToAmountText(
                                                            (cartProductsCount * perItemCapPoints),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            } else {
                                                if ((cartProductsCount * perItemCapPoints) >= maxCartAmountToPoints) {
                                                    getBinding().etCoupon.isEnabled = false
                                                    getBinding().etCoupon.setText(
                                                        amountToPointsRounded(
                                                            cartAmount.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    showPointsWorth(cartAmount.toString())
                                                } else {
                                                    getBinding().etCoupon.setText(
                                                        (cartProductsCount * perItemCapPoints).toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsToAmountText(
                                                            (cartProductsCount * perItemCapPoints),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                }
                                            }
                                        }
                                    } else {
                                        // Without a positive per-item cap, the value is the
                                        // smallest of the maximum (when one is set), the balance
                                        // and the cart points.
                                        if (maxDiscountPoints > 0) {
                                            if (availablePoints >= maxDiscountPoints) {
                                                // For example, a maximum of 200, a balance of 250
                                                // and a 60.00 cart at "10:1" (600 points) prefill
                                                // "200" with a label of "20.0".
                                                if (maxCartAmountToPoints >= maxDiscountPoints) {
                                                    getBinding().etCoupon.setText(
                                                        maxDiscountPoints.toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsToAmountText(
                                                            maxDiscountPoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    getBinding().etCoupon.setText(
                                                        amountToPointsRounded(
                                                            cartAmount.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(cartAmount.toString())
                                                }
                                            } else {
                                                // The balance is below the maximum, so the choice is
                                                // between the balance and the cart points, e.g. 120
                                                // against 600 gives "120".
                                                if (maxCartAmountToPoints >= availablePoints) {
                                                    getBinding().etCoupon.setText("$availablePoints")
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(
                                                        pointsToAmountText(
                                                            availablePoints,
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        )
                                                    )
                                                } else {
                                                    getBinding().etCoupon.setText(
                                                        amountToPointsRounded(
                                                            cartAmount.toDouble(),
                                                            rewardsData?.wc_points_rewards_redeem_points_ratio
                                                        ).toString()
                                                    )
                                                    getBinding().etCoupon.isEnabled = false
                                                    showPointsWorth(cartAmount.toString())
                                                }
                                            }
                                        } else {
                                            // No maximum is configured. For example, a balance of
                                            // 120 and a 5.00 cart at "10:1" (50 points) give "50"
                                            // with a label of "5.0".
                                            if (maxCartAmountToPoints >= availablePoints) {
                                                getBinding().etCoupon.setText(
                                                    availablePoints.toString()
                                                )
                                                getBinding().etCoupon.isEnabled = false
                                                showPointsWorth(
                                                    pointsToAmountText(
                                                        availablePoints,
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    )
                                                )
                                            } else {
                                                getBinding().etCoupon.setText(
                                                    amountToPointsRounded(
                                                        cartAmount.toDouble(),
                                                        rewardsData?.wc_points_rewards_redeem_points_ratio
                                                    ).toString()
                                                )
                                                getBinding().etCoupon.isEnabled = false
                                                showPointsWorth(cartAmount.toString())
                                            }
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // With no cap worked out, the field is not left open to any amount.
                                    getBinding().etCoupon.isEnabled = false
                                }
                            } else {
                                // The balance is non-zero but below the minimum tier, so the field
                                // is locked and the error is shown.
                                getBinding().etCoupon.hint = "No reward points"
                                getBinding().etCoupon.isEnabled = false
                                showCouponError("No reward points")
                            }
                        }
                    } else {
                        // Zero balance: the error is shown, and the redeem tap is also blocked
                        // because availablePoints is 0.
                        getBinding().etCoupon.hint = "No Rewards Points"
                        showCouponError("No Rewards Points")
                    }

                    // The minimum label is refreshed on every success, whichever branch above ran.
                    val minDiscount: String? = rewardsData?.wc_points_rewards_cart_min_discount
                    if ((minDiscount.isNullOrEmpty())) {
                        getBinding().tvMinimumPoints.text =
                            resources.getString(R.string.minimum_pointsto_redeem).plus(": 1")
                        minPointsToRedeem = 1.0
                    } else {
                        // Formatting with the English locale keeps a dot as the decimal separator
                        // before toFloat parses the text, e.g. "5" becomes "5.00" and then 5.0.
                        val minDiscountAmount: Double = String.format(
                            Locale.ENGLISH, "%.2f", minDiscount.toFloat()
                        ).toFloat().toDouble()

                        // Converted without rounding, e.g. 5.0 at "10:1" gives "50.0". A null
                        // ratio gives an empty text, and the label then ends in ": ".
                        val minPointsText: String = amountToPointsText(
                            minDiscountAmount,
                            rewardsData?.wc_points_rewards_redeem_points_ratio
                        )
                        getBinding().tvMinimumPoints.text =
                            (resources.getString(R.string.minimum_pointsto_redeem).plus(": ")
                                    + minPointsText)
                        // An empty conversion text falls back to 1.0, matching the case where no
                        // minimum is configured.
                        minPointsToRedeem =
                            if (minPointsText.isNotEmpty()) minPointsText.toDouble() else 1.0
                    }
                }

                else -> {
                    // Any non-success rewards state shows the retry toast and logs an error; the
                    // field and the balance label keep their earlier state.
                    Toasty.error(
                        requireContext(), resources.getString(
                            R.string.plsTry
                        )
                    ).show()
                    Logger.logError(
                        RedeemRewardsFragment::class.java.name, "Error in rewards API"
                    )
                }
            }
        }
    }

    companion object {

        /**
         * Sums price times quantity for published products whose on_sale flag is present. An item
         * on sale with a sale_price uses that price; otherwise it uses the regular price. Each
         * unit price is first formatted to two decimals, so on sale with price "10", sale_price
         * "7.999" and quantity 2 gives 8.00 times 2 = 16.0.
         */
        private fun calculateCartTotal(cartItems: ArrayList<CartProductItem>): Float {
            var cartTotal = 0.0f
            cartItems.forEach { cartItem ->
                var finalPrice: Float? = null
                // Items that are not published, or whose on_sale flag is null, add nothing to the
                // total.
                if (cartItem.originalProduct?.status == "publish") {
                    cartItem.originalProduct?.on_sale?.let {
                        if (it) {
                            val price: Float? = cartItem.originalProduct?.price?.toFloat()
                            if (!cartItem.originalProduct?.sale_price.isNullOrEmpty()) {
                                val salePrice: Float? = cartItem.originalProduct?.sale_price?.toFloat()
                                if (salePrice != null) {
                                    finalPrice =
                                        String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            salePrice
                                        ).toFloat()
                                }
                            } else {
                                if (price != null) {
                                    finalPrice =
                                        String.format(
                                            Locale.ENGLISH,
                                            "%.2f",
                                            price
                                        ).toFloat()
                                }
                            }
                        } else {
                            val price: Float? = cartItem.originalProduct?.price?.toFloat()
                            if (price != null) {
                                finalPrice =
                                    String.format(
                                        Locale.ENGLISH,
                                        "%.2f",
                                        price
                                    ).toFloat()
                            }
                        }
                        // This sits inside the on_sale block, so only items that reached one of
                        // the price branches above are added.
                        cartTotal += finalPrice!! * cartItem.quantity.toFloat()
                    }
                }
            }
            return cartTotal
        }

        /**
         * The ratio is "points:amount": the amount is divided by the amount side and multiplied by
         * the points side, and each side first goes through roundTo(2, …). Adding 0.5 before
         * truncation rounds halves up for non-negative results, e.g. 25.56 at "10:1" gives 255.6,
         * then 256. A null or empty ratio gives 0.
         */
        fun amountToPointsRounded(amount: Double, conversionRate: String?): Int {
            return if (!conversionRate.isNullOrEmpty()) {
                val conversionParts: List<String> = conversionRate.split(":")
                val pointsPart = roundTo(2, conversionParts[0].toFloat())
                val amountPart = roundTo(2, conversionParts[1].toFloat())
                val result = (amount / amountPart) * pointsPart
                (result + 0.5).toInt()
            } else 0
        }

        /**
         * Performs the same conversion as amountToPointsRounded but without rounding, returned as
         * the Double's text. For example, 5.0 at "10:1" gives "50.0", and a null ratio gives an
         * empty text.
         */
        fun amountToPointsText(amount: Double, conversionRate: String?): String {
            if (conversionRate != null) {
                val conversionParts: List<String> = conversionRate.split(":")
                val pointsPart: Float = roundTo(2, conversionParts[0].toFloat())
                val amountPart: Float = roundTo(2, conversionParts[1].toFloat())
                val result: Double = (amount / amountPart) * pointsPart
                return result.toString()
            }
            return ""
        }

        /**
         * The inverse conversion: points are divided by the points side, multiplied by the amount
         * side and passed through roundTo(2, …). For example, 255 points at "10:1" give "25.5"; a
         * null ratio gives an empty text.
         */
        fun pointsToAmountText(points: Int, conversionRate: String?): String {
            conversionRate?.let {
                val conversionParts: List<String> = it.split(":")
                val pointsPart: Float = roundTo(2, conversionParts[0].toFloat())
                val amountPart: Float = roundTo(2, conversionParts[1].toFloat())
                val result: Float = roundTo(2, points / pointsPart * amountPart)
                return result.toString()
            } ?: run {
                return ""
            }
        }

        // pointsTierType: 1 = minimum cart discount, 2 and 3 = maximum cart discount
        fun getRedemptionTierPoints(data: RewardsData?, pointsTierType: Int): Int {
            // Starts at 0, which is also the result for null data or an empty discount string;
            // callers read 0 as no limit being set.
            var points = 0
            data?.let {
                when (pointsTierType) {
                    1 -> {
                        val minDiscount: String? =
                            it.wc_points_rewards_cart_min_discount
                        if (!minDiscount.isNullOrEmpty()) {
                            // Formatted to two decimals with the English locale before conversion,
                            // e.g. a minimum of "5" becomes 5.00 and then 50 points at "10:1".
                            val minDiscountAmount: Float =
                                String.format(
                                    Locale.ENGLISH, "%.2f", minDiscount.toFloat()
                                ).toFloat()
                            points = amountToPointsRounded(
                                minDiscountAmount.toDouble(),
                                it.wc_points_rewards_redeem_points_ratio
                            )
                        }
                    }

                    // Types 2 and 3 return the same points. Any other type throws
                    // NoWhenBranchMatchedException, but only when data is non-null, because a null
                    // data skips the when entirely.
                    2, 3 -> {

                        val maxDiscount: String? =
                            it.wc_points_rewards_cart_max_discount
                        if (!maxDiscount.isNullOrEmpty()) {
                            val maxDiscountAmount: Float =
                                String.format(
                                    Locale.ENGLISH, "%.2f", maxDiscount.toFloat()
                                ).toFloat()
                            // For example, a maximum of "20" at "10:1" gives 200 points, the value
                            // the prefill branches compare against the balance and the cart.
                            points = amountToPointsRounded(
                                maxDiscountAmount.toDouble(),
                                it.wc_points_rewards_redeem_points_ratio
                            )
                        }

                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
            return points
        }
    }
}
