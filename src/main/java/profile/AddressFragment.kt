/*
 * Shows the user's billing and shipping addresses, reached either from the profile area or as a
 * checkout step from the cart. On view creation it reads cached default data, settings and login
 * data, sets up the title bar and, when opened from the cart, decides from store account settings
 * whether to offer a create-account or update-profile tick box. Address text is drawn first from
 * the stored user profile and, on the cart path, from locally entered billing and shipping data. A
 * fresh profile is then requested for logged-in users and redrawn when the view model delivers it.
 * The allowed billing and shipping country lists are also derived from settings and saved through
 * ApiData.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels

import app.dalnerio.android.R
import databinding.FragmentAddressBinding
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.countries.CountryDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.repository.AddressRepository
import app.dalnerio.viewmodel.AddressViewModel
import app.dalnerio.viewmodel.LoadingFlagsViewModel
import app.rating.AppUtils
import auth.BaseFragment
import auth.BaseRepository
import app.network.api.ApiInterface
import app.network.api.Resource
import titlebar.TitleBarListener

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson

class AddressFragment : BaseFragment<AddressViewModel, FragmentAddressBinding, BaseRepository>() {

    @JvmField
    var isUpdateAccountChecked: Boolean = false
    /**
     * Assigned at the start of onViewCreated, before the code that reads it; reading it before
     * then throws.
     */
    private lateinit var defaultData: DefaultData

    /**
     * Null when ApiData has no settings stored, in which case the billing and shipping country
     * lists are neither computed nor saved.
     */
    private var settingsData: SettingsData? = null

    override fun getViewModelClass(): Class<AddressViewModel> {
        return AddressViewModel::class.java
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * The repository wraps an ApiInterface built by the base fragment's remoteDataSource, so
     * network calls from AddressViewModel go through that client.
     */
    override fun createRepository(): BaseRepository {
        return AddressRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    /**
     * attachToRoot is false because the fragment machinery adds the returned root view to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAddressBinding {
        return FragmentAddressBinding.inflate(inflater, container, false)
    }

    /**
     * Stays null for guests. It is loaded only when the shared preferences flag says the user is
     * logged in, and a null value skips both the profile fetch and the profile update.
     */
    private var loginData: LoginData? = null

    /**
     * Read from the "from_cart_screen" argument. It switches on the checkout-only parts: the
     * action button row, the account tick boxes, the local address overlay and the continue
     * navigation.
     */
    @JvmField var fromCartScreen = false

    /**
     * Scoped to the activity, so its flags are shared with other fragments in the same activity
     * and outlive this view.
     */
    private val loadingFlagsViewModel: LoadingFlagsViewModel by activityViewModels()

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both cached objects must be loaded before anything below reads account settings, theme
        // settings or API URLs.
        defaultData = ApiData.getInstance()!!.getDefaultData(requireContext())
        settingsData = ApiData.getInstance()!!.getSettingsData(requireContext())

        // The same "isLoggedIn" preference is read again further down at each decision point,
        // rather than being kept in one local value.
        if(requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)){
            loginData = ApiData.getInstance()!!.getLoginData(requireContext())
        }

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myaddress))
        binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.BACK
        // Of the listener callbacks, only the left (back) button does anything; it hands the click
        // to the base class's handleLeftButtonClick.
        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            fun onCartClick() {
            }

            override fun onSearchTextChanged(text: String) {
            }

            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                handleLeftButtonClick(button, this@AddressFragment)
            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
            }

            fun onSearchClosed() {
            }
        })

        // A missing key gives false, and with no arguments at all the field keeps its default
        // false.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
        }

        // The whole account tick-box setup below runs only on the checkout path; the else branch
        // hides the action row and both account rows.
        if(fromCartScreen){

            binding.clButtonAction.visibility = View.VISIBLE

            var showLoginSignupToolTip = false

            var allowGuestCheckout = false
            var enableSignupAndLoginFromCheckout = false

            // Each setting is matched by id, and only the exact value "yes" counts as true. A
            // missing id leaves its flag false, and if an id appears twice the last entry wins.
            for (item in defaultData.account_settings.orEmpty()) {
                when (item.id) {
                    "woocommerce_enable_guest_checkout" -> {
                        allowGuestCheckout = item.value == "yes"
                    }
                    "woocommerce_enable_checkout_login_reminder" -> {
                        val signUpOptionAllowed = item.value
                        showLoginSignupToolTip = signUpOptionAllowed == "yes"
                    }
                    "woocommerce_enable_signup_and_login_from_checkout" -> {
                        enableSignupAndLoginFromCheckout = item.value == "yes"
                    }
                }
            }

            // Flag table. Guest checkout on with signup on gives login=false, signup=true,
            // both=true. Guest checkout off with signup on gives login=true, signup=true,
            // both=false. Any case with signup off gives all three false. The tooltip setting is
            // tested, but each pair of branches that differs only in it sets the same values.
            val showLoginPopUp: Boolean
            val showSignupPopUp: Boolean
            val showLoginAndSignupPopUp: Boolean
            // when allowGuestCheckout "yes", enableSignupAndLoginFromCheckout "yes" and showLoginSignupToolTip "yes"
            if(allowGuestCheckout && enableSignupAndLoginFromCheckout && showLoginSignupToolTip){
                showLoginPopUp = false
                showSignupPopUp = true
                showLoginAndSignupPopUp = true
            }
            // when allowGuestCheckout "yes", enableSignupAndLoginFromCheckout "yes" and showLoginSignupToolTip "no"
            else if(allowGuestCheckout && enableSignupAndLoginFromCheckout && !showLoginSignupToolTip){
                showLoginPopUp = false
                showSignupPopUp = true
                showLoginAndSignupPopUp = true
            }
            // when allowGuestCheckout "no", enableSignupAndLoginFromCheckout "yes" and showLoginSignupToolTip "yes"
            else if(!allowGuestCheckout && enableSignupAndLoginFromCheckout && showLoginSignupToolTip){
                showLoginPopUp = true
                showSignupPopUp = true
                showLoginAndSignupPopUp = false
            }
            // when allowGuestCheckout "no", enableSignupAndLoginFromCheckout "yes" and showLoginSignupToolTip "no"
            else if(!allowGuestCheckout && enableSignupAndLoginFromCheckout && !showLoginSignupToolTip){
                showLoginPopUp = true
                showSignupPopUp = true
                showLoginAndSignupPopUp = false
            }
            else {
                showLoginPopUp = false
                showSignupPopUp = false
                showLoginAndSignupPopUp = false
            }

            // Set to true only for a guest when the login pop-up applies. Example: guest checkout
            // off and signup on while logged out gives true; the same settings while logged in
            // give false.
            loadingFlagsViewModel.isDone.value = !(requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) && showLoginPopUp

            // Only the integer 1 enables the toggle; null anywhere in the chain, or any other
            // number, leaves it off.
            val showUpdateProfileToggle = defaultData.theme?.app_settings?.checkout_settings?.show_update_profile_toogle_on_checkout == 1

            // With neither the combined pop-up nor the toggle, both rows are hidden and
            // isUpdateAccountChecked keeps its previous value.
            if(showLoginAndSignupPopUp || showUpdateProfileToggle) {
                if (showLoginAndSignupPopUp) {
                    // show create account
                    if(!(requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))){
                        // A guest sees the create-account row ticked by default, so pressing
                        // continue would treat the box as checked unless the user unticks it.
                        binding.clCreateAccount.visibility = View.VISIBLE
                        binding.clUpdateAccount.visibility = View.GONE
                        if(showSignupPopUp){
                            binding.ivCreateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_tick
                                )
                            )
                            isUpdateAccountChecked = true
                        } else {
                            isUpdateAccountChecked = false
                            binding.ivCreateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.unchecked
                                )
                            )
                        }
                    } else {
                        // For a logged-in user, the create row is always hidden and the update row
                        // appears, pre-ticked, only when the theme toggle is on. Otherwise the
                        // flag is cleared so no update is sent.
                        binding.clCreateAccount.visibility = View.GONE
                        binding.clUpdateAccount.visibility = View.GONE
                        isUpdateAccountChecked = false
                        if(showUpdateProfileToggle){
                            // show update account
                            binding.clUpdateAccount.visibility = View.VISIBLE
                            isUpdateAccountChecked = true
                            binding.ivUpdateAccount.setImageDrawable(
                                ContextCompat.getDrawable(
                                    requireContext(),
                                    R.drawable.ic_tick
                                )
                            )
                        }
                    }
                } else {
                    // don't show create account and dont show update account
                    if(!(requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))){
                        // Toggle on but the user is a guest: there is no profile to update, so
                        // both rows are hidden and the flag is cleared.
                        binding.clCreateAccount.visibility = View.GONE
                        binding.clUpdateAccount.visibility = View.GONE
                        isUpdateAccountChecked = false
                    } else {
                        binding.clCreateAccount.visibility = View.GONE
                        // show update account
                        binding.clUpdateAccount.visibility = View.VISIBLE
                        isUpdateAccountChecked = true
                        binding.ivUpdateAccount.setImageDrawable(
                            ContextCompat.getDrawable(
                                requireContext(),
                                R.drawable.ic_tick
                            )
                        )
                    }
                }
            } else {
                binding.clCreateAccount.visibility = View.GONE
                binding.clUpdateAccount.visibility = View.GONE
            }
            // Flips the shared flag and swaps the drawable to match, so the image always reflects
            // the current state of isUpdateAccountChecked.
            binding.ivCreateAccount.setOnClickListener {
                isUpdateAccountChecked = !isUpdateAccountChecked
                if(isUpdateAccountChecked)
                    binding.ivCreateAccount.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_tick))
                else
                    binding.ivCreateAccount.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.unchecked))
            }
            // Acts on the same flag as the create-account image; only one of the two rows is
            // visible at a time, so they do not conflict in practice.
            binding.ivUpdateAccount.setOnClickListener {
                isUpdateAccountChecked = !isUpdateAccountChecked
                if(isUpdateAccountChecked)
                    binding.ivUpdateAccount.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_tick))
                else
                    binding.ivUpdateAccount.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.unchecked))
            }

        } else {
            // Outside checkout the screen only shows addresses, and the continue button below does
            // nothing.
            binding.clButtonAction.visibility = View.GONE
            binding.clCreateAccount.visibility = View.GONE
            binding.clUpdateAccount.visibility = View.GONE
        }

        // The continue label is upper-cased for the current default locale before being set on the
        // custom button.
        val text = getString(R.string.continue_).uppercase()
        binding.amsButton.setButtonText(text)

        // Clicks do nothing unless the screen was opened from the cart.
        binding.amsButton.setOnClickListener {
            if(fromCartScreen) {
                // The profile update runs only from the cart, for a logged-in user, with the box
                // ticked. From the cart the button then goes on to the shipping method step.
                if (loginData != null) {
                    if (isUpdateAccountChecked) {
                        // The body carries "billing" and "shipping" keys only for locally stored
                        // data that is not null. Example: with only billing saved, the map has a
                        // single "billing" entry. The URL is built from the get-user-profile API
                        // entry, and a missing URL becomes the text "null" through toString().
                        viewModel.updateProfile(
                            defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl.toString(),
                            loginData!!.token_type + " " + loginData!!.access_token,
                            hashMapOf<String, Any>().apply {
                                ApiData.getInstance().getLocalBillingData(requireContext())?.let { put("billing", it) }
                                ApiData.getInstance().getLocalShippingData(requireContext())?.let { put("shipping", it) }
                            }
                        )
                    }
                }
                // Navigation is started right after the update call, not from the result of that
                // call, and it happens whether or not an update was sent.
                navigateTo(ShippingFragment())
            }
        }

        // Both edit icons get click objects constructed with 0 and this fragment; what they open
        // is decided inside those classes.
        binding.ivEditBilling.setOnClickListener(NavigationClickHandler(0, this))

        binding.ivEditShipping.setOnClickListener(OpenScreenClickListener(0, this))

        // ---------------------
        // Get Billing & Shipping Address from local
        // ---------------------

        val userProfileData = ApiData.getInstance()!!.getUserProfileData(requireContext())

        // Only logged-in users fetch a fresh profile. The !! on the URL throws if the default data
        // has no user-profile API entry. The response arrives through the userProfile observer
        // near the end of this method.
        loginData?.let {
            viewModel.getUserProfile(
                defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                it.token_type + " " + it.access_token
            )
        }

        // Draws the cached profile right away, so the screen has content before the network reply
        // arrives.
        updateAddressFields(userProfileData)

        // Runs after the profile draw, so any non-empty local field replaces the profile text.
        // Fields that are empty locally leave the profile value on screen, because views here are
        // only ever made visible, never hidden.
        if(fromCartScreen){
            val localBillingData = ApiData.getInstance()!!.getLocalBillingData(requireContext())
            localBillingData?.let {

                // Name joining example: first "Ana" and last "Ruiz" give "Ana Ruiz"; an empty
                // first name with last "Ruiz" gives just "Ruiz"; both empty leaves the name view
                // unchanged.
                if(it.email.isNotEmpty()){
                    binding.tvBillingEmail.visibility = View.VISIBLE
                    binding.tvBillingEmail.text = it.email
                }
                if(it.first_name.isNotEmpty()){
                    binding.tvBillingName.visibility = View.VISIBLE
                    var billingName = it.first_name
                    if(it.last_name.isNotEmpty()){
                        billingName= "$billingName ${it.last_name}"
                    }
                    binding.tvBillingName.text = billingName
                }
                else if(it.last_name.isNotEmpty()){
                    binding.tvBillingName.visibility = View.VISIBLE
                    binding.tvBillingName.text = it.last_name
                }
                if(it.company.isNotEmpty()){
                    binding.tvBillingCompany.visibility = View.VISIBLE
                    binding.tvBillingCompany.text = it.company
                }
                if(it.phone.isNotEmpty()){
                    binding.tvBillingPhone.visibility = View.VISIBLE
                    binding.tvBillingPhone.text = it.phone
                }
                // The address line is built only when AppUtils.isAddressComplete accepts the six
                // parts; otherwise the address view is left as it was.
                if(AppUtils.isAddressComplete(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)){
                    binding.tvBillingAddress.visibility = View.VISIBLE

                    var temp = ""
                    if(it.address_1.isNotEmpty()){
                        temp += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        temp += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        temp += ", ${it.city}"
                    }

                    var billingState = it.state
                    var billingCountry = it.country
                    // The country code is matched case-insensitively against the stored country
                    // list, and the state is looked up only within the first matching country. If
                    // there is no match, the raw code stays in the text.
                    val countries = ApiData.getInstance()!!.getAllCountries(requireContext()).filter { e -> e.code.equals(it.country, ignoreCase = true) }
                    countries.let { list ->
                        if (list.isNotEmpty()) {
                            billingCountry = list.first().name
                            val states = list.first().states.filter { f -> f.code.equals(it.state, ignoreCase = true) }
                            states.let { matches ->
                                if (matches.isNotEmpty()) {
                                    billingState = matches.first().name
                                }
                            }
                        }
                    }

                    if(it.state.isNotEmpty()){
                        temp += ", $billingState"
                    }
                    if(it.country.isNotEmpty()){
                        temp += ", $billingCountry"
                    }
                    if(it.postcode.isNotEmpty()){
                        temp += ", ${it.postcode}"
                    }
                    // Every part after address_1 is added with a leading ", ", so an empty
                    // address_1 leaves the string starting with a separator. Example: "" + ",
                    // Springfield" + ", XY" becomes "Springfield, XY" once that first separator is
                    // removed.
                    if(temp.startsWith(", ")){
                        temp = temp.replaceFirst(", ","")
                    }
                    binding.tvBillingAddress.text = temp
                }
            }

            // Shipping mirrors the billing block but has no email or phone views, so only name,
            // company and address are drawn.
            val localShippingData = ApiData.getInstance()!!.getLocalShippingData(requireContext())
            localShippingData?.let {

                if(it.first_name.isNotEmpty()){
                    binding.tvShippingName.visibility = View.VISIBLE
                    var shippingName = it.first_name
                    if(it.last_name.isNotEmpty()){
                        shippingName= "$shippingName ${it.last_name}"
                    }
                    binding.tvShippingName.text = shippingName
                }
                else if(it.last_name.isNotEmpty()){
                    binding.tvShippingName.visibility = View.VISIBLE
                    binding.tvShippingName.text = it.last_name
                }
                if(it.company.isNotEmpty()){
                    binding.tvShippingCompany.visibility = View.VISIBLE
                    binding.tvShippingCompany.text = it.company
                }
                if(AppUtils.isAddressComplete(it.address_1,it.address_2,it.city,it.state,it.country,it.postcode)){
                    binding.tvShippingAddress.visibility = View.VISIBLE

                    var temp = ""
                    if(it.address_1.isNotEmpty()){
                        temp += it.address_1
                    }
                    if(it.address_2.isNotEmpty()){
                        temp += ", ${it.address_2}"
                    }
                    if(it.city.isNotEmpty()){
                        temp += ", ${it.city}"
                    }

                    var shippingState = it.state
                    var shippingCountry = it.country
                    val countries = ApiData.getInstance()!!.getAllCountries(requireContext()).filter { e -> e.code.equals(it.country, ignoreCase = true) }
                    countries.let { list ->
                        if (list.isNotEmpty()) {
                            shippingCountry = list.first().name
                            val states = list.first().states.filter { f -> f.code.equals(it.state, ignoreCase = true) }
                            states.let { matches ->
                                if (matches.isNotEmpty()) {
                                    shippingState = matches.first().name
                                }
                            }
                        }
                    }

                    if(it.state.isNotEmpty()){
                        temp += ", $shippingState"
                    }
                    if(it.country.isNotEmpty()){
                        temp += ", $shippingCountry"
                    }
                    if(it.postcode.isNotEmpty()){
                        temp += ", ${it.postcode}"
                    }
                    if(temp.startsWith(", ")){
                        temp = temp.replaceFirst(", ","")
                    }
                    binding.tvShippingAddress.text = temp
                }
            }

        }

        // Whatever value isLoading emits, the stored profile is read again and redrawn. This picks
        // up profile data that another screen saved into ApiData while sharing the activity-scoped
        // view model.
        loadingFlagsViewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            // Reload the stored user profile
            val storedProfile = ApiData.getInstance()!!.getUserProfileData(requireContext())

            // Update fields
            updateAddressFields(storedProfile)

        }

        // The allowed billing and shipping country lists are recomputed on every view creation
        // from the store settings list and saved into ApiData for the address-entry screens.
        settingsData?.let {

            var allSelectedCountriesForBillingAddress = arrayListOf<CountryDataItem>()

            // This list is changed in place by the "all_except" branch, and the same object is
            // later used for shipping "all", so that branch also sees the reduced list.
            val availableCountries = ApiData.getInstance()!!.getAllCountries(requireContext()) as ArrayList<CountryDataItem>

            // Billing rule: "all" or a missing setting gives every country, "specific" gives the
            // listed codes, and "all_except" removes the listed codes. Any other value leaves the
            // billing list empty.
            it.filter { e -> e.id == "woocommerce_allowed_countries" }.let { entries ->
                if(entries.isNotEmpty()) {
                    // toString() lets the value be compared as text whatever type the settings
                    // parser produced.
                    when (entries.first().value.toString()) {
                        "all" -> {
                            // Set All available Countries
                            allSelectedCountriesForBillingAddress = availableCountries
                        }

                        "specific" -> {
                            // Set some selected Countries
                            var selectedCountries = arrayListOf<String>()
                            var singleCountry = ""
                            it.filter { e -> e.id == "woocommerce_specific_allowed_countries" }.let { e ->
                                if (e.isNotEmpty()) {
                                    // The setting value can be a single code as a String or
                                    // several codes as an ArrayList. A list takes priority in the
                                    // check below; otherwise the single code is matched.
                                    when (e.first().value) {
                                        is String -> {
                                            singleCountry = e.first().value.toString()
                                        }

                                        is ArrayList<*> -> {
                                            selectedCountries = e.first().value as ArrayList<String>
                                        }
                                    }
                                }
                            }
                            if(selectedCountries.isNotEmpty()){
                                // Codes are compared exactly here, case-sensitively, unlike the
                                // case-insensitive lookup used when drawing addresses.
                                allSelectedCountriesForBillingAddress = availableCountries.filter { e -> selectedCountries.contains(e.code) } as ArrayList<CountryDataItem>
                            } else {
                                allSelectedCountriesForBillingAddress = availableCountries.filter { e -> e.code.equals(singleCountry) } as ArrayList<CountryDataItem>
                            }
                        }

                        "all_except" -> {
                            // Remove the excepted Countries from the available ones
                            var exceptCountries = arrayListOf<String>()
                            var exceptCountry = ""
                            // The billing list is assigned only inside this block, so if the
                            // except-countries entry is missing, billing stays the empty list it
                            // started with.
                            it.filter { e -> e.id == "woocommerce_all_except_countries" }.let { e ->
                                if (e.isNotEmpty()) {
                                    when (e.first().value) {
                                        is String -> {
                                            exceptCountry = e.first().value.toString()
                                        }

                                        is ArrayList<*> -> {
                                            exceptCountries = e.first().value as ArrayList<String>
                                        }
                                    }
                                    if (exceptCountries.isNotEmpty()) {
                                        for (exceptCode in exceptCountries) {
                                            // Each excluded code removes every country with that
                                            // code. Example: excluding "AA" and "BB" from [AA, BB,
                                            // CC] leaves [CC].
                                            availableCountries.removeAll { country -> country.code == exceptCode }
                                        }
                                    } else {
                                        availableCountries.removeAll { country -> country.code == exceptCountry }
                                    }
                                    allSelectedCountriesForBillingAddress = availableCountries
                                }
                            }
                        }
                    }
                } else {
                    // Set All available Countries
                    allSelectedCountriesForBillingAddress = availableCountries
                }
            }

            // Saved even when empty, which happens for unrecognised allowed-country values or a
            // missing except list.
            ApiData.getInstance()!!.saveBillingCountries(requireContext(), allSelectedCountriesForBillingAddress)

            var allSelectedCountriesForShippingAddress = arrayListOf<CountryDataItem>()

            // Set to true only by the "disabled" ship-to value; every other case leaves it false.
            var disableShipping = false
            it.filter { e -> e.id == "woocommerce_ship_to_countries" }.let { entries ->
                if(entries.isNotEmpty()) {
                    // Shipping rule: "all" gives the shared available list, "specific" gives the
                    // listed codes, "disabled" sets disableShipping and leaves the list empty, and
                    // any other value or a missing setting copies the billing result.
                    when (entries.first().value) {
                        "all" -> {
                            // Set All available Countries
                            allSelectedCountriesForShippingAddress = availableCountries
                        }
                        "specific" -> {
                            // Set some selected Countries
                            var selectedCountries = arrayListOf<String>()
                            var singleCountry = ""
                            it.filter { e -> e.id == "woocommerce_specific_ship_to_countries" }.let { e ->
                                if (e.isNotEmpty()) {
                                    when (e.first().value) {
                                        is String -> {
                                            singleCountry = e.first().value.toString()
                                        }
                                        is ArrayList<*> -> {
                                            selectedCountries = e.first().value as ArrayList<String>
                                        }
                                    }
                                }
                            }
                            if(selectedCountries.isNotEmpty()){
                                allSelectedCountriesForShippingAddress = availableCountries.filter { e -> selectedCountries.contains(e.code) } as ArrayList<CountryDataItem>
                            } else {
                                allSelectedCountriesForShippingAddress = availableCountries.filter { e -> e.code.equals(singleCountry) } as ArrayList<CountryDataItem>
                            }
                        }
                        "disabled" -> {
                            // Set shipping disabled
                            disableShipping = true
                        }
                        else -> {
                            // Use the billing Countries
                            allSelectedCountriesForShippingAddress = allSelectedCountriesForBillingAddress
                        }
                    }
                } else {
                    // Use the billing Countries
                    allSelectedCountriesForShippingAddress = allSelectedCountriesForBillingAddress
                }
            }

            // The disableShipping result is written to ApiData's isSyncPending property, and the
            // shipping list is saved right after it, even when it is empty.
            ApiData.getInstance()!!.isSyncPending = disableShipping
            ApiData.getInstance()!!.saveShippingCountries(requireContext(), allSelectedCountriesForShippingAddress)

        }

        // The progress bar is hidden for every state the checkout fields resource reports; only
        // Success stores the returned data.
        viewModel.checkoutFields.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> {
                    binding.progressBar.visibility = View.GONE
                    ApiData.getInstance()!!.saveCheckoutFieldsData(
                        requireContext(),
                        it.value,
                    )
                }
                else -> {
                    binding.progressBar.visibility = View.GONE
                }
            }
        }

        // Null emissions are ignored. On Success, the profile is stored as Gson JSON and the
        // screen is redrawn from the new value. The boolean produced by the when is not used.
        viewModel.userProfile.observe(viewLifecycleOwner) {
            when {
                it != null -> {
                    if (it is Resource.Success) {
                        // Storing before redrawing means a later isLoading-driven reload reads
                        // this same fresh profile.
                        ApiData.getInstance()!!.saveUserProfileData(requireContext(),
                            Gson().toJson(it.value)
                        )
                        updateAddressFields(it.value)
                    }
                    it is Resource.Failure || it is Resource.Success
                }
                else -> false
            }
        }
    }

    companion object{
        const val DEFAULT_INT = 0
    }

    /**
     * Writes billing and shipping text from a profile and never hides a view. A null profile, or a
     * null billing or shipping part, leaves that section untouched, and an empty field leaves the
     * view showing whatever it had before. Billing shows email, name, company, phone and address;
     * shipping shows name, company and address. Both join their address parts in the same order:
     * address_1, address_2, city, state name, country name, postcode.
     */
    private fun updateAddressFields(userProfile: UserProfileData?) {

        // Handle Billing Address
        userProfile?.billing?.let { billing ->

            if(billing.email.isNotEmpty()){
                binding.tvBillingEmail.visibility = View.VISIBLE
                binding.tvBillingEmail.text = billing.email
            }
            if(billing.first_name.isNotEmpty()){
                binding.tvBillingName.visibility = View.VISIBLE
                var billingName = billing.first_name
                if(billing.last_name.isNotEmpty()){
                    billingName= "$billingName ${billing.last_name}"
                }
                binding.tvBillingName.text = billingName
            }
            else if(billing.last_name.isNotEmpty()){
                binding.tvBillingName.visibility = View.VISIBLE
                binding.tvBillingName.text = billing.last_name
            }
            if(billing.company.isNotEmpty()){
                binding.tvBillingCompany.visibility = View.VISIBLE
                binding.tvBillingCompany.text = billing.company
            }
            if(billing.phone.isNotEmpty()){
                binding.tvBillingPhone.visibility = View.VISIBLE
                binding.tvBillingPhone.text = billing.phone
            }
            // The address view is filled only when AppUtils.isAddressComplete accepts the parts;
            // otherwise earlier address text remains.
            if(AppUtils.isAddressComplete(billing.address_1,billing.address_2,billing.city,billing.state,billing.country,billing.postcode)){
                binding.tvBillingAddress.visibility = View.VISIBLE

                var temp = ""
                if(billing.address_1.isNotEmpty()){
                    temp += billing.address_1
                }
                if(billing.address_2.isNotEmpty()){
                    temp += ", ${billing.address_2}"
                }
                if(billing.city.isNotEmpty()){
                    temp += ", ${billing.city}"
                }

                var billingState = billing.state
                var billingCountry = billing.country
                // Looks up the display names. Example: country "xy" matching a stored country with
                // code "XY" and name "Exampleland", whose state code "n" matches "North", produces
                // "…, North, Exampleland, …". An unmatched code stays as the raw code.
                val countries = ApiData.getInstance()!!.getAllCountries(requireContext()).filter { country -> country.code.equals(billing.country, ignoreCase = true) }
                countries.let {
                    if(it.isNotEmpty()){
                        billingCountry = it.first().name
                        val states = it.first().states.filter { state -> state.code.equals(billing.state, ignoreCase = true) }
                        states.let {
                            if(it.isNotEmpty()){
                                billingState = it.first().name
                            }
                        }
                    }
                }

                if(billing.state.isNotEmpty()){
                    temp += ", $billingState"
                }
                if(billing.country.isNotEmpty()){
                    temp += ", $billingCountry"
                }
                if(billing.postcode.isNotEmpty()){
                    temp += ", ${billing.postcode}"
                }
                // replaceFirst removes only the separator added when address_1 was empty, so
                // separators between later parts are kept.
                if(temp.startsWith(", ")){
                    temp = temp.replaceFirst(", ","")
                }
                binding.tvBillingAddress.text = temp
            }

        }

        // The shipping section is handled on its own, so a profile carrying only billing data
        // leaves the shipping views as they were.
        userProfile?.shipping?.let { shipping ->

            if(shipping.first_name.isNotEmpty()){
                binding.tvShippingName.visibility = View.VISIBLE
                var shippingName = shipping.first_name
                if(shipping.last_name.isNotEmpty()){
                    shippingName= "$shippingName ${shipping.last_name}"
                }
                binding.tvShippingName.text = shippingName
            }
            else if(shipping.last_name.isNotEmpty()){
                binding.tvShippingName.visibility = View.VISIBLE
                binding.tvShippingName.text = shipping.last_name
            }
            if(shipping.company.isNotEmpty()){
                binding.tvShippingCompany.visibility = View.VISIBLE
                binding.tvShippingCompany.text = shipping.company
            }
            if(AppUtils.isAddressComplete(shipping.address_1,shipping.address_2,shipping.city,shipping.state,shipping.country,shipping.postcode)){
                binding.tvShippingAddress.visibility = View.VISIBLE

                var temp = ""
                if(shipping.address_1.isNotEmpty()){
                    temp += shipping.address_1
                }
                if(shipping.address_2.isNotEmpty()){
                    temp += ", ${shipping.address_2}"
                }
                if(shipping.city.isNotEmpty()){
                    temp += ", ${shipping.city}"
                }
                var shippingState = shipping.state
                var shippingCountry = shipping.country

                val countries = ApiData.getInstance()!!.getAllCountries(requireContext()).filter { country -> country.code.equals(shipping.country, ignoreCase = true) }
                countries.let {
                    if(it.isNotEmpty()){
                        shippingCountry = it.first().name
                        val states = it.first().states.filter { state -> state.code.equals(shipping.state, ignoreCase = true) }
                        states.let {
                            if(it.isNotEmpty()){
                                shippingState = it.first().name
                            }
                        }
                    }
                }

                if(shipping.state.isNotEmpty()){
                    temp += ", $shippingState"
                }
                if(shipping.country.isNotEmpty()){
                    temp += ", $shippingCountry"
                }
                if(shipping.postcode.isNotEmpty()){
                    temp += ", ${shipping.postcode}"
                }
                if(temp.startsWith(", ")){
                    temp = temp.replaceFirst(", ","")
                }
                binding.tvShippingAddress.text = temp
            }

        }
    }

    override fun onStop() {
        super.onStop()
    }

}
