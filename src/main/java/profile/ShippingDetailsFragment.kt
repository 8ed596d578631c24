/*
 * Shows a shipping-address form and saves it, either to the user profile through ShippingViewModel
 * when logged in or to device storage for guests. createBinding checks the layout and builds the
 * binding; onViewCreated then loads cached data, wires the title bar, save button and "ship to a
 * different address" toggle, fills the form from the profile or local copy, and links the country
 * dropdown to the state dropdown through updateStates. On save, the address comes either from the
 * form or from the billing address, depending on the cart flag and the toggle. Logged-in saves
 * finish in the userProfileLiveData observer, which stores the returned profile and closes the
 * screen.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat.getDrawable
import androidx.core.view.children
import androidx.core.view.allViews
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.countries.CountryDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.userProfile.Shipping
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.ShippingRepository
import app.dalnerio.viewmodel.LoadingFlagsViewModel
import app.dalnerio.viewmodel.ShippingViewModel

import auth.BaseFragment
import auth.BaseRepository

import databinding.FragmentShippingDetailsBinding
import app.network.api.ApiInterface
import app.network.api.Resource
import titlebar.TitleBarListener
import es.dmoral.toasty.Toasty

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson

/**
 * Binds ShippingViewModel, this screen's binding and a ShippingRepository through BaseFragment.
 */
class ShippingDetailsFragment : BaseFragment<ShippingViewModel, FragmentShippingDetailsBinding, BaseRepository>() {
    /**
     * When opened from the cart, true means the form's address is saved and false means the
     * billing address is copied instead.
     */
    private var shipToDifferentAddress: Boolean = false
    lateinit var shippingAddress: Shipping
    /**
     * Filled from ApiData in onViewCreated; the logged-in save reads the profile API URL from it
     * with a non-null assertion.
     */
    var defaultData: DefaultData? = null
    /**
     * The logged-in save builds the bearer token from this, asserting that user and token are
     * present.
     */
    var loginData: LoginData? = null
    /**
     * Read from the "from_cart_screen" argument; it decides whether the toggle is shown and where
     * a guest save navigates.
     */
    var fromCartScreen: Boolean = false
    /**
     * Assigned in onViewCreated before any country lookup; updateStates, formShipping or stateCode
     * called before that throw UninitializedPropertyAccessException.
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>

    /**
     * Scoped to the activity, so the isLoading flag set here is shared with other screens of the
     * same activity.
     */
    private val loadingFlagsViewModel: LoadingFlagsViewModel by activityViewModels()

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Inflates without attaching to the container, checks that the layout is complete, then hands
     * the found views to the binding.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentShippingDetailsBinding {
        // Inflate the layout using LayoutInflater
        val view =
            inflater.inflate(
                R.layout.fragment_shipping_details,
                container,
                false,
            )

        // Every view the layout must contain, checked in this order
        val requiredIds =
            intArrayOf(
                R.id.ams_button,
                R.id.ams_title_bar,
                R.id.cl_action_button,
                R.id.cl_first,
                R.id.cl_second,
                R.id.cl_ship_diff_address,
                R.id.cl_shipping_form_parent,
                R.id.et_address_one,
                R.id.et_address_two,
                R.id.et_city,
                R.id.et_company,
                R.id.et_first_name,
                R.id.et_last_name,
                R.id.et_postal,
                R.id.guide_50,
                R.id.iv_ship_diff_address,
                R.id.progress_bar,
                R.id.til_address_one,
                R.id.til_address_two,
                R.id.til_city,
                R.id.til_company,
                R.id.til_country,
                R.id.til_first_name,
                R.id.til_last_name,
                R.id.til_postal,
                R.id.til_state,
                R.id.tv_country,
                R.id.tv_state,
            )
        // The check also covers views the binding does not take, so a layout that drops any listed
        // id fails here at inflation, not later when a field is touched.
        for (id in requiredIds) {
            if (view.findViewById<View>(id) == null) {
                val resourceName = view.resources.getResourceName(id)
                // The resource name, not the numeric id, goes into the message so the missing view
                // can be found in the layout.
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }

        // Initialize binding fields using the root view of the inflated layout
        return FragmentShippingDetailsBinding(
            flRoot = view as FrameLayout,
            amsButton = view.findViewById(R.id.ams_button),
            titleBar = view.findViewById(R.id.ams_title_bar),
            clShipDiffAddress = view.findViewById(R.id.cl_ship_diff_address),
            clShippingFormParent = view.findViewById(R.id.cl_shipping_form_parent),
            etAddressOne = view.findViewById(R.id.et_address_one),
            etAddressTwo = view.findViewById(R.id.et_address_two),
            etCity = view.findViewById(R.id.et_city),
            etCompany = view.findViewById(R.id.et_company),
            etFirstName = view.findViewById(R.id.et_first_name),
            etLastName = view.findViewById(R.id.et_last_name),
            etPostal = view.findViewById(R.id.et_postal),
            ivShipDiffAddress = view.findViewById(R.id.iv_ship_diff_address),
            progressBar = view.findViewById(R.id.progress_bar),
            tilAddressOne = view.findViewById(R.id.til_address_one),
            tilCity = view.findViewById(R.id.til_city),
            tilCountry = view.findViewById(R.id.til_country),
            tilFirstName = view.findViewById(R.id.til_first_name),
            tilLastName = view.findViewById(R.id.til_last_name),
            tilPostal = view.findViewById(R.id.til_postal),
            tilState = view.findViewById(R.id.til_state),
            tvCountry = view.findViewById(R.id.tv_country),
            tvState = view.findViewById(R.id.tv_state),
        )
    }

    /**
     * The API comes from the inherited remoteDataSource, so this must run after BaseFragment has
     * set that up.
     */
    override fun createRepository(): BaseRepository {
        return ShippingRepository(
            remoteDataSource.buildApi(ApiInterface::class.java),
        )
    }

    override fun getViewModelClass(): Class<ShippingViewModel> {
        return ShippingViewModel::class.java
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Runs first so BaseFragment has binding and viewModel ready before they are used below.
        super.onViewCreated(view, savedInstanceState)

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())
        ApiData.getInstance().getSettingsData(requireContext())

        // With no arguments, or no such key, fromCartScreen stays false and the screen acts as a
        // plain profile editor.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
        }

        binding.titleBar.leftButton = AMSTitleBar.LeftButton.BACK
        binding.titleBar.setTitleBarHeading(getString(R.string.shippinAdd))
        binding.titleBar.setTitleBarListener(
            object : TitleBarListener {
                override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                    // Back handling is delegated to the inherited handleLeftButtonClick with this
                    // fragment.
                    handleLeftButtonClick(button, this@ShippingDetailsFragment)
                }

                override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
                }

                override fun onSearchTextChanged(text: String) {
                }

                fun onMenuClick() {
                }

                fun onSearchClick() {
                }
            },
        )

        binding.amsButton.setButtonText(getString(R.string.save_profile))
        // Validates the visible fields, chooses the address to save, then either sends it to the
        // server or stores it locally.
        binding.amsButton.setOnClickListener {
            // formFields returns nothing while the form is hidden, so copying the billing address
            // skips validation entirely.
            for (view in formFields()) {
                if (view is TextInputLayout) {
                    // Fields whose layout carries an end icon (the country and state dropdowns)
                    // are exempt from the empty check, so only plain text fields can block saving.
                    if (view.editText?.text.isNullOrEmpty() && view.endIconDrawable == null) {
                        view.error = getString(R.string.required_field)
                        view.editText?.requestFocus()
                        // Stops at the first empty field in allViews traversal order; fields after
                        // it keep whatever error they showed before.
                        return@setOnClickListener
                    } else {
                        view.error = null
                    }
                }
            }

            // Not from the cart, the form is always used; from the cart with the toggle off, the
            // billing address is copied.
            val shipping =
                if (fromCartScreen && !shipToDifferentAddress) billingAsShipping() else formShipping()

            // The result of this branch is not handled here: it arrives through the
            // userProfileLiveData observer registered further down.
            if (isUserLoggedIn(requireContext())) {
                viewModel.updateMyShipping(
                    url = defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    accessToken = "Bearer ${loginData!!.user!!.token}",
                    shippingAddress = shipping,
                )
            } else {
                // Guests have no server profile, so the address is kept only on this device.
                ApiData.getInstance().saveLocalShippingData(
                    requireContext(),
                    shipping,
                )

                // Set before leaving the screen, whichever way a guest save navigates.
                loadingFlagsViewModel.isLoading.value = true
                // From the cart the guest goes on to the checkout summary.
                if (fromCartScreen) navigateTo(AddressFragment().apply { arguments = Bundle().apply { putBoolean("from_cart_screen", true) } })
                else (requireActivity() as HomeActivity).removeFragment(this)
            }
        }

        // The toggle starts in the state of ApiData's isRefreshing flag rather than always
        // unchecked.
        shipToDifferentAddress = ApiData.getInstance().isRefreshing
        // Outside the cart flow there is no billing alternative, so the form is always shown and
        // the toggle hidden.
        if (!fromCartScreen) {
            binding.clShippingFormParent.visibility = View.VISIBLE
            binding.clShipDiffAddress.visibility = View.GONE
        } else {
            binding.clShipDiffAddress.visibility = View.VISIBLE

            if (shipToDifferentAddress) {
                binding.clShippingFormParent.visibility = View.VISIBLE
                binding.ivShipDiffAddress.setImageDrawable(
                    getDrawable(requireContext(), R.drawable.ic_tick),
                )
            } else {
                binding.clShippingFormParent.visibility = View.GONE
                binding.ivShipDiffAddress.setImageDrawable(
                    getDrawable(requireContext(), R.drawable.unchecked),
                )
            }
        }

        // Flips the flag and keeps the form visibility and tick icon in step with it;
        // onViewCreated applies the same mapping for the initial state.
        binding.ivShipDiffAddress.setOnClickListener {
            shipToDifferentAddress = !shipToDifferentAddress

            if (shipToDifferentAddress) {
                binding.clShippingFormParent.visibility = View.VISIBLE
                binding.ivShipDiffAddress.setImageDrawable(
                    getDrawable(requireContext(), R.drawable.ic_tick),
                )
            } else {
                binding.clShippingFormParent.visibility = View.GONE
                binding.ivShipDiffAddress.setImageDrawable(
                    getDrawable(requireContext(), R.drawable.unchecked),
                )
            }
        }

        // The cast throws ClassCastException if ApiData returns a list that is not an ArrayList.
        mainCountriesList = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        // Same preference and key as isUserLoggedIn; a missing key counts as logged out.
        val isLoggedIn =
            requireContext().getSharedPreferences(
                "CMS_SHARED_PREFERENCES",
                Context.MODE_PRIVATE,
            ).getBoolean("isLoggedIn", false)
        if (isLoggedIn) {
            val userProfile = ApiData.getInstance().getUserProfileData(requireContext())
            if (userProfile != null) {
                val shipping = userProfile.shipping
                if (shipping != null) {
                    binding.etFirstName.setText(shipping.first_name)
                    binding.etLastName.setText(shipping.last_name)
                    binding.etCompany.setText(shipping.company)
                    binding.etAddressOne.setText(shipping.address_1)
                    binding.etAddressTwo.setText(shipping.address_2)
                    binding.etCity.setText(shipping.city)
                    binding.etPostal.setText(shipping.postcode)

                    // The stored country is a code, compared without case, for example "us"
                    // matches an entry with code "US"; the first match's name is displayed.
                    val matchedCountries =
                        mainCountriesList.filter {
                            it.code.equals(
                                shipping.country,
                                ignoreCase = true,
                            )
                        }
                    if (matchedCountries.isNotEmpty()) {
                        val selectedCountry = matchedCountries.first()
                        binding.tvCountry.setText(selectedCountry.name)
                        // The stored state is also a code; updateStates turns it into the state's
                        // display name.
                        updateStates(selectedCountry.name, shipping.state)
                    }
                }
            }
        } else {
            val shipping = ApiData.getInstance().getLocalShippingData(requireContext())
            if (shipping != null) {
                binding.etFirstName.setText(shipping.first_name)
                binding.etLastName.setText(shipping.last_name)
                binding.etCompany.setText(shipping.company)
                binding.etAddressOne.setText(shipping.address_1)
                binding.etAddressTwo.setText(shipping.address_2)
                binding.etCity.setText(shipping.city)
                binding.etPostal.setText(shipping.postcode)

                // Same code-to-name lookup as the logged-in branch, applied to the guest's locally
                // saved address.
                val matchedCountries =
                    mainCountriesList.filter {
                        it.code.equals(
                            shipping.country,
                            ignoreCase = true,
                        )
                    }
                if (matchedCountries.isNotEmpty()) {
                    val selectedCountry = matchedCountries.first()
                    binding.tvCountry.setText(selectedCountry.name)
                    updateStates(selectedCountry.name, shipping.state)
                }
            }
        }

        // The dropdown lists only shipping countries, while every name lookup uses
        // mainCountriesList; a picked name missing from that list saves an empty country code.
        val shipCountries = ApiData.getInstance().getAllShippingCountries(requireContext())
        val shippingCountryNames = shipCountries.map { it.name }

        val adapter =
            ArrayAdapter(
                requireContext(),
                R.layout.layout_item_dropdown,
                shippingCountryNames,
            )

        binding.tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // Returning false lets the field's own touch handling run; the dropdown is only dismissed
        // when the root view holds focus.
        binding.tvCountry.setOnTouchListener { _, _ ->
            if (requireView().rootView.isFocused) {
                binding.tvCountry.dismissDropDown()
            }
            false
        }

        // Registered after the form is prefilled, so setting the stored country above does not
        // fire this watcher and wipe the prefilled state.
        binding.tvCountry.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int,
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int,
                ) {
                }

                // Any change, typed or picked, clears the state text and rebuilds the state list
                // for the new name; a partial name matches no country and leaves the old state
                // adapter.
                override fun afterTextChanged(s: Editable?) {
                    val selectedCountry = s.toString()
                    updateStates(selectedCountry, "")
                }
            },
        )

        // Tied to the view lifecycle, so results arriving after the view is destroyed are not
        // delivered.
        viewModel.userProfileLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Resource<*>> {
                override fun onChanged(it: Resource<*>) {
                    // Only success and failure are handled; any other Resource state leaves the
                    // screen unchanged.
                    when (it) {
                        is Resource.Success -> {
                            binding.progressBar.visibility = View.GONE

                            Toasty.success(
                                requireContext(),
                                getString(R.string.profile_update_success),
                                Toast.LENGTH_LONG,
                            ).show()

                            // The returned profile replaces the cached one, so later prefills show
                            // the saved shipping address.
                            ApiData.getInstance().saveUserProfileData(
                                requireContext(),
                                Gson().toJson(
                                    it.value,
                                ),
                            )

                            loadingFlagsViewModel.isLoading.value = true
                            (requireActivity() as HomeActivity).removeFragment(this@ShippingDetailsFragment)
                        }

                        is Resource.Failure -> {
                            binding.progressBar.visibility = View.GONE

                            // With no error body the message is the text "null", since toString is
                            // applied to a null value.
                            Toasty.error(
                                requireContext(),
                                it.errorBody?.message.toString(),
                            ).show()
                        }
                    }
                }
            },
        )
    }

    /** The address in the form; the country and state are saved as their codes, as billing saves them. */
    private fun formShipping() =
        Shipping(
            first_name = binding.etFirstName.text.toString(),
            last_name = binding.etLastName.text.toString(),
            company = binding.etCompany.text.toString(),
            address_1 = binding.etAddressOne.text.toString(),
            address_2 = binding.etAddressTwo.text.toString(),
            city = binding.etCity.text.toString(),
            postcode = binding.etPostal.text.toString(),
            state = stateCode(),
            country =
                mainCountriesList.firstOrNull {
                    // Exact, case-sensitive name match; a country text not found in
                    // mainCountriesList gives an empty code.
                    it.name == binding.tvCountry.text.toString()
                }?.code ?: "",
        )

    /** The state picked in the form, as its code (the typed text when the country has no such state). */
    private fun stateCode() =
        mainCountriesList.firstOrNull { it.name == binding.tvCountry.text.toString() }?.states
            ?.firstOrNull { it.name.equals(binding.tvState.text.toString(), ignoreCase = true) }?.code ?: binding.tvState.text.toString()

    /** Shipping to the billing address: the profile's when logged in, else the one saved on this device. */
    private fun billingAsShipping() =
        (if (isUserLoggedIn(requireContext())) ApiData.getInstance().getUserProfileData(requireContext())?.billing
        else ApiData.getInstance().getLocalBillingData(requireContext()))
            .let { Shipping(it?.address_1.orEmpty(), it?.address_2.orEmpty(), it?.city.orEmpty(), it?.company.orEmpty(), it?.country.orEmpty(),
                it?.first_name.orEmpty(), it?.last_name.orEmpty(), it?.postcode.orEmpty(), it?.state.orEmpty()) }

    /** The text fields of the shown form, however deeply nested; none while the form is hidden. */
    private fun formFields() =
        if (binding.clShippingFormParent.visibility == View.VISIBLE) binding.clShippingFormParent.allViews.toList() else emptyList()

    /**
     * Sets the state field and state dropdown for a country given by display name. stateCode is a
     * state code; an empty code clears the field.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun updateStates(
        countryName: String,
        stateCode: String,
    ) {
        // A non-empty code is looked up in the named country's states ignoring case; with no
        // matching country or state, the state text keeps its previous value.
        if (stateCode.isNotEmpty()) {
            mainCountriesList.filter { it.name == countryName }.also {
                if (it.isNotEmpty()) {
                    val selectedCountry = it.first()
                    val matchingStates =
                        selectedCountry.states.filter { state ->
                            state.code.equals(
                                stateCode,
                                ignoreCase = true,
                            )
                        }

                    if (matchingStates.isNotEmpty()) {
                        binding.tvState.setText(matchingStates.first().name)
                    }
                }
            }
        } else {
            binding.tvState.setText("")
        }

        // The state list only gets a new adapter when the country is known
        var hasStates = false
        // An unknown country name leaves the previous state adapter in place but hasStates false,
        // so the dropdown is not opened on touch.
        mainCountriesList.filter { it.name == countryName }.also {
            if (it.isNotEmpty()) {
                val selectedCountry = it.first()
                val statesNames = selectedCountry.states.map { state -> state.name }
                hasStates = statesNames.isNotEmpty()

                val stateAdapter =
                    ArrayAdapter(
                        requireContext(),
                        R.layout.layout_item_dropdown,
                        statesNames,
                    )
                binding.tvState.setAdapter(stateAdapter)
            }
        }

        // Replaced on each call so it captures the latest hasStates; returning false keeps normal
        // touch handling.
        binding.tvState.setOnTouchListener { _, _ ->
            if (requireView().rootView.isFocused) {
                if (hasStates) {
                    binding.tvState.showDropDown()
                }
            }
            false
        }
    }

    /**
     * Reads the same flag as onViewCreated, defaulting to logged out when it was never written.
     */
    private fun isUserLoggedIn(context: Context) =
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)

    companion object {
        const val USER_FEE_INDEX = 0
    }
}
