/*
 * Shows a billing address form, fills it from stored data, and saves what the user enters. If the
 * shared preferences flag "isLoggedIn" is true, the form is filled from the stored user profile;
 * otherwise it is filled from locally saved billing data. The country dropdown lists names from
 * getBillingCountries, and each change to its text rebuilds the state dropdown from
 * mainCountriesList through updateStates. On save, the fields are validated and the country and
 * state names are turned back into codes. The Billing then goes to the view model's
 * updateBillingDetails for a logged-in user, or to local storage otherwise, unless the screen came
 * from the cart for a user who is not logged in. For the remote path, the profileResult observer
 * finishes the job by storing the returned profile, setting the shared loading flag and removing
 * the fragment.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.countries.CountryDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.userProfile.Billing
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import auth.BaseRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.gson.Gson
import com.google.gson.JsonObject
import databinding.FragmentBillingDetailsBinding
import titlebar.TitleBarListener
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.repository.BillingRepository
import app.dalnerio.viewmodel.LoadingFlagsViewModel
import app.dalnerio.viewmodel.UserProfileViewModel
import app.dalnerio.viewmodel.updateBillingDetails

class BillingDetailsFragment :
    BaseFragment<UserProfileViewModel, FragmentBillingDetailsBinding, BillingRepository>() {

    /**
     * Read from the "from_cart_screen" argument, defaulting to false. It picks the button label
     * and, together with the login flag, which click listener the button gets. It also decides
     * whether a local save sets the shared loading flag.
     */
    @JvmField var fromCartScreen = false
    /**
     * Loaded from ApiData in each onViewCreated; the save handler reads the profile update URL
     * from its api_version_info.
     */
    @JvmField var defaultData: DefaultData? = null
    @JvmField var settingsData: SettingsData? = null
    /**
     * Supplies token_type and access_token, which are joined with a space to form the
     * authorization value for the remote update.
     */
    @JvmField var loginData: LoginData? = null
    /**
     * Assigned in onViewCreated only after the button listener is set up, but before any pre-fill
     * or updateStates call. Reading it earlier throws UninitializedPropertyAccessException. It is
     * used both to turn codes into names (pre-fill) and names into codes (save).
     */
    lateinit var mainCountriesList: ArrayList<CountryDataItem>
    /**
     * Scoped to the host activity, so the isLoading value set here is seen by every component
     * sharing that activity's view model store.
     */
    private val loadingFlagsViewModel: LoadingFlagsViewModel by activityViewModels()


    override fun getApplication(): Application {
        // requireActivity throws if the fragment is not attached, so this is only valid while
        // attached.
        return requireActivity().application
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentBillingDetailsBinding {
        // attachToParent is false because the fragment machinery adds the returned root view to
        // the container itself.
        return FragmentBillingDetailsBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BillingRepository {
        return BillingRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass(): Class<UserProfileViewModel> {
        return UserProfileViewModel::class.java
    }

    /** The required billing fields are filled and the email is well formed. */
    private fun isValidBillingFields() = with(binding) {
        listOf(etFirstName, etLastName, etEmail, etPhone, tvCountry, etAddressOne, etCity, etPostal).none { it.text.isNullOrBlank() } &&
            android.util.Patterns.EMAIL_ADDRESS.matcher(etEmail.text.toString()).matches()
    }

    /**
     * Shows the state name for a saved state code, then rebuilds the state dropdown for the given
     * country. For example, stateCode "ka" selects the state whose code is "KA", since the match
     * ignores case, and tvState shows that state's name.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun updateStates(countryName: String, stateCode: String){
        with(getBinding()) {
            var haveStates = false
            // An empty code comes from the country text watcher, meaning the user changed the
            // country, so the old state is cleared. A non-empty code that matches no state leaves
            // tvState as it was.
            if(stateCode.isNotEmpty()){
                val selectedCountry = mainCountriesList.filter { it.name == countryName }
                if (selectedCountry.isNotEmpty()) {
                    val selectedStates = selectedCountry.first().states
                    val selectedState = selectedStates.filter { it.code.equals(stateCode, true) }
                    if(selectedState.isNotEmpty()){
                        tvState.setText(selectedState.first().name)
                    }
                }
            }else{
                tvState.setText("")
            }
            // Country names are matched exactly and case-sensitively here, unlike the
            // case-insensitive lookup in the save handler. If nothing matches, the previous
            // adapter stays in place and haveStates stays false.
            val selectedCountry = mainCountriesList.filter { it.name == countryName }
            if (selectedCountry.isNotEmpty()) {
                val selectedStates = selectedCountry.first().states
                // Despite its name, countryNames holds the state names of the selected country, in
                // list order.
                val countryNames = selectedStates.map { it.name }
                haveStates = countryNames.isNotEmpty()
                val adapter =
                    ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countryNames)
                tvState.setAdapter(adapter)
            }
            // Tells the user when the selected country has no states to pick from
            tvState.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // haveStates is captured by this lambda, and each updateStates call replaces
                    // the listener. The warning therefore reflects the most recent country passed
                    // in.
                    if (!haveStates) {
                        val message: String = context!!.resources.getString(R.string.state_less)
                        es.dmoral.toasty.Toasty.error(context!!, message).show()
                    }
                }
                // Passes the event on to the view's own handling so the dropdown still opens. This
                // also keeps the listener's Boolean result.
                v?.onTouchEvent(event) ?: true
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // getBoolean returns false when the key is absent, so a fragment opened without arguments
        // acts as the profile screen.
        arguments?.let {
            fromCartScreen = it.getBoolean("from_cart_screen")
        }

        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        settingsData = ApiData.getInstance().getSettingsData(requireContext())
        loginData = ApiData.getInstance().getLoginData(requireContext())

        with(getBinding()) {
            // The back button is handed to handleLeftButtonClick along with this fragment; the
            // other title bar callbacks do nothing.
            amsTitleBar.leftButton = AMSTitleBar.LeftButton.BACK
            amsTitleBar.setTitleBarHeading(getString(R.string.billingAdd))
            amsTitleBar.setTitleBarListener(object : TitleBarListener {
                fun onTitleClick() {}

                override fun onSearchTextChanged(text: String) {}

                override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                    handleLeftButtonClick(button, this@BillingDetailsFragment)
                }

                override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

                fun onCloseClick() {}
            })

            // From the cart the label is the upper-cased "continue" string; otherwise it is the
            // save-profile string.
            amsButton.setButtonText(if (fromCartScreen)getString(R.string.continue_).uppercase() else getString(R.string.save_profile))
            // The listener is chosen once, when the view is created. A cart visit by a user who is
            // not logged in gets MultiActionClickListener(0, this), and everyone else gets the
            // save handler below.
            amsButton.setOnClickListener(if (fromCartScreen && !requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) MultiActionClickListener(0, this@BillingDetailsFragment) else View.OnClickListener {
                // Skips the whole save if the fragment has no context at click time.
                if(context != null) {
                    if (isValidBillingFields()) {
                        progressBar.visibility = View.VISIBLE
                        // Country and state names are mapped back to codes case-insensitively.
                        // Text that matches no entry in mainCountriesList gives an empty code.
                        val billingData = Billing(
                            first_name = etFirstName.text.toString(),
                            last_name = etLastName.text.toString(),
                            company = etCompany.text.toString(),
                            address_1 = etAddressOne.text.toString(),
                            address_2 = etAddressTwo.text.toString(),
                            city = etCity.text.toString(),
                            postcode = etPostal.text.toString(),
                            country = mainCountriesList.find {
                                it.name.equals(tvCountry.text.toString(), ignoreCase = true)
                            }?.code ?: "",
                            state = mainCountriesList.find {
                                it.name.equals(tvCountry.text.toString(), ignoreCase = true)
                            }?.states?.find {
                                it.name.equals(tvState.text.toString(), ignoreCase = true)
                            }?.code ?: "",
                            email = etEmail.text.toString(),
                            phone = etPhone.text.toString()
                        )

                        // The login flag is read again at click time. A logged-in user's save is
                        // sent remotely, and the progress bar stays visible until the
                        // profileResult observer hides it.
                        if (context!!.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)?.getBoolean("isLoggedIn", false) == true) {
                            val jsonObject =
                                JsonObject().apply {
                                    addProperty(
                                        "billing[first_name]",
                                        etFirstName.text.toString()
                                    )
                                    addProperty(
                                        "billing[last_name]",
                                        etLastName.text.toString()
                                    )
                                    addProperty("billing[company]", etCompany.text.toString())
                                    addProperty(
                                        "billing[address_1]",
                                        etAddressOne.text.toString()
                                    )
                                    addProperty(
                                        "billing[address_2]",
                                        etAddressTwo.text.toString()
                                    )
                                    addProperty("billing[city]", etCity.text.toString())
                                    addProperty("billing[postcode]", etPostal.text.toString())
                                    addProperty(
                                        "billing[country]",
                                        mainCountriesList.find {
                                            it.name.equals(
                                                tvCountry.text.toString(),
                                                ignoreCase = true
                                            )
                                        }?.code ?: ""
                                    )
                                    addProperty(
                                        "billing[state]",
                                        mainCountriesList.find {
                                            it.name.equals(
                                                tvCountry.text.toString(),
                                                ignoreCase = true
                                            )
                                        }?.states?.find {
                                            it.name.equals(
                                                tvState.text.toString(),
                                                ignoreCase = true
                                            )
                                        }?.code ?: ""
                                    )
                                    addProperty("billing[email]", etEmail.text.toString())
                                    addProperty("billing[phone]", etPhone.text.toString())
                                }
                            // Sends the Billing under the key "billing", with the authorization
                            // value built as token type, a space, then access token. The outcome
                            // arrives later through viewModel.profileResult.
                            viewModel.updateBillingDetails(defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, "${loginData?.token_type} ${loginData?.access_token}", hashMapOf("billing" to billingData))
                        } else {
                            // A user who is not logged in has the Billing stored on the device and
                            // the fragment removed right away, with no network call. From the
                            // cart, the shared loading flag is set before removal.
                            progressBar.visibility = View.GONE
                            ApiData.getInstance().saveLocalBillingData(context!!, billingData)
                            if (fromCartScreen) {
                                loadingFlagsViewModel.isLoading.value = true
                                (requireActivity() as HomeActivity).removeFragment(this@BillingDetailsFragment)
                            } else {
                                (requireActivity() as HomeActivity).removeFragment(this@BillingDetailsFragment)
                            }
                        }
                    } else {
                        // Shown when any required field is blank or the email fails the pattern;
                        // the form stays open.
                        es.dmoral.toasty.Toasty.error(context!!, getString(R.string.enterDetails))
                            .show()
                    }
                }
            })

        }

        // The cast assumes getAllCountries returns an ArrayList. This list backs code/name
        // conversion for pre-fill, updateStates and saving.
        mainCountriesList = ApiData.getInstance().getAllCountries(requireContext()) as ArrayList<CountryDataItem>
        val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val isLoggedIn = sharedPreferences.getBoolean("isLoggedIn", false)
        // The same flag as the save handler, defaulting to false, picks the pre-fill source.
        if (isLoggedIn) {
            // If there is no stored profile, or the profile has no billing, the form stays empty.
            ApiData.getInstance().getUserProfileData(requireContext())?.let {
                it.billing?.let { billing ->
                    with(getBinding()) {
                        etFirstName.setText(billing.first_name)
                        etLastName.setText(billing.last_name)
                        etCompany.setText(billing.company)
                        etEmail.setText(billing.email)
                        etPhone.setText(billing.phone)
                        etAddressOne.setText(billing.address_1)
                        etAddressTwo.setText(billing.address_2)
                        etCity.setText(billing.city)
                        etPostal.setText(billing.postcode)
                        // The saved country code is matched case-insensitively to find its display
                        // name. That name and the saved state code then drive updateStates, which
                        // shows the state name and loads its dropdown.
                        val selectedCountry = mainCountriesList.filter { c -> c.code.equals(billing.country, true) }
                        if (selectedCountry.isNotEmpty()) {
                            tvCountry.setText(selectedCountry.first().name)
                            updateStates(selectedCountry.first().name, billing.state)
                        }
                    }
                }
            }
        } else {
            // A user who is not logged in gets the same pre-fill from locally saved billing data,
            // if any exists.
            ApiData.getInstance().getLocalBillingData(requireContext())?.let { billing ->
                with(getBinding()) {
                    etFirstName.setText(billing.first_name)
                    etLastName.setText(billing.last_name)
                    etCompany.setText(billing.company)
                    etEmail.setText(billing.email)
                    etPhone.setText(billing.phone)
                    etAddressOne.setText(billing.address_1)
                    etAddressTwo.setText(billing.address_2)
                    etCity.setText(billing.city)
                    etPostal.setText(billing.postcode)
                    val selectedCountry = mainCountriesList.filter { c -> c.code.equals(billing.country, true) }
                    if (selectedCountry.isNotEmpty()) {
                        tvCountry.setText(selectedCountry.first().name)
                        updateStates(selectedCountry.first().name, billing.state)
                    }
                }
            }
        }

        // The dropdown is fed from getBillingCountries, a separate list from mainCountriesList. A
        // name that appears only here gets no states in updateStates and an empty country code
        // when saved.
        val countryNames = ApiData.getInstance().getBillingCountries(requireContext()).map { it.name }
        val adapter =
           ArrayAdapter(requireContext(), R.layout.layout_item_dropdown, countryNames)
        getBinding().tvCountry.setAdapter(adapter)
        adapter.notifyDataSetChanged()
        // On ACTION_UP the event is also passed to the view's onTouchEvent, and that result is
        // ignored. Returning false lets the view's normal touch handling run for every event.
        getBinding().tvCountry.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                v?.onTouchEvent(event) ?: true
            }
            false
        }
        // This watcher is attached only after the pre-fill. Setting the pre-filled country
        // therefore does not clear the state shown for the saved state code.
        getBinding().tvCountry.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit, including typed partial text, calls updateStates with an empty code. That
            // clears the state field. A partial name matches no country, so the state adapter is
            // left unchanged.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                updateStates(text, "")
            }

        })

        // Only Success and Failure are handled; any other Resource state leaves the progress bar
        // as it is.
        viewModel.profileResult.observe(viewLifecycleOwner) { response ->
            if (response is Resource.Success) {
                getBinding().progressBar.visibility = View.GONE
                es.dmoral.toasty.Toasty.success(
                    requireContext(),
                    getString(R.string.profile_update_success),
                    Toast.LENGTH_LONG
                )
                    .show()

                // The returned profile is stored as JSON so the next logged-in pre-fill reads the
                // updated billing. The loading flag is set before the fragment is removed.
                ApiData.getInstance().saveUserProfileData(requireContext(), Gson().toJson(response.value))
                loadingFlagsViewModel.isLoading.value = true
                (requireActivity() as HomeActivity).removeFragment(this@BillingDetailsFragment)
            } else if (response is Resource.Failure) {
                // The failure message comes from the error body's message field, shown as an error
                // toast while the form stays open for another try.
                getBinding().progressBar.visibility = View.GONE
                es.dmoral.toasty.Toasty.error(
                    requireContext(),
                    response.errorBody?.message.toString()
                )
                    .show()
            }
        }
    }
}
