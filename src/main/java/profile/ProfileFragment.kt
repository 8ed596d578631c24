/*
 * Builds the account screen from cached data. It reads the default data, login data and profile
 * from the ApiData singleton, and the logged-in flag from shared preferences. onViewCreated sets
 * up the title bar, reward points, greeting and chat row, then asks ProfileViewModel for a fresh
 * profile and the country list. A fetched profile is written back to the ApiData cache and read
 * again for display, while countries refill two shared lists in Constants. Changes signalled
 * through the activity-scoped ToggleStateViewModel all go through onLoading, and row taps are
 * routed by onClick to other fragments on HomeActivity or to the logout confirmation.
 */
package profile

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.toColorInt
import androidx.fragment.app.activityViewModels
import app.dalnerio.android.R
import databinding.FragmentProfileBinding
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.userProfile.UserProfileData
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import auth.BaseRepository
import coil.load
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import titlebar.TitleBarListener
import ui.clicks.ActionClickListener
import mapper.AppDataMapper
import app.network.api.ApiInterface
import app.network.api.Resource
import com.google.gson.Gson
import utils.gone
import utils.visible
import app.dalnerio.repository.ProfileRepository
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel

/**
 * The fragment registers itself as the title bar's listener and as the click listener of every
 * row, so both interfaces are served by this one instance.
 */
class ProfileFragment : BaseFragment<ProfileViewModel, FragmentProfileBinding, BaseRepository>(),
    TitleBarListener, View.OnClickListener {

    /**
     * Scoped to the activity, so other fragments hosted by the same activity share this instance;
     * its LiveData is how they tell this screen that the stored account changed.
     */
    private val toggleStateViewModel : ToggleStateViewModel by activityViewModels()
    override fun getApplication(): Application = requireActivity().application

    /**
     * Assigned first thing in onViewCreated; fetchUserProfile, updateSectionVisibility and onClick
     * all read it, so none of them may run before that assignment.
     */
    private lateinit var defaultData: DefaultData
    /**
     * Mirrors the "isLoggedIn" preference (false when the key is absent); refreshed in
     * onViewCreated and again in every onLoading call.
     */
    private var loggedIn = false
    /**
     * When this is null, fetchUserProfile sends no request and the screen keeps showing only
     * cached data.
     */
    private var loginData: LoginData? = null
    /**
     * Starts as the cached profile and is replaced by each successfully fetched one; while null, a
     * logged-in greeting and the reward text are left as they were.
     */
    private var userProfileData: UserProfileData? = null
    /**
     * Built again on every logout tap, so it only ever refers to the most recent confirmation
     * dialog.
     */
    private lateinit var mDialog: AlertDialog

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProfileBinding {
        return FragmentProfileBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): BaseRepository {
        // The repository wraps an ApiInterface built by remoteDataSource, which comes from
        // BaseFragment.
        return ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun getViewModelClass(): Class<ProfileViewModel> {
        return ProfileViewModel::class.java
    }

    fun onFormReset() {}

    fun onErrorMessage(error: String) {
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ApiData.getInstance() is only called after instance has been set here, and the same
        // guard is repeated before each later read in this method.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val context = requireContext()
        defaultData = ApiData.getInstance().getDefaultData(context)

        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)
        // Left button rules: fromBottom present and true gives MENU or NONE, depending on whether
        // HomeActivity has its menu enabled. fromBottom present but false leaves the button
        // unchanged, and fromBottom absent gives BACK. With no arguments at all, nothing changes.
        // Any exception here is swallowed silently.
        try {
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("fromBottom")) {
                    if (bundle.getBoolean("fromBottom")) {
                        if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                            binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.MENU
                        } else {
                            binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.NONE
                        }
                    }
                } else {
                    binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.BACK
                }
                // A non-empty postTitle replaces the myAccount heading set above; an empty one
                // keeps it.
                if (bundle.containsKey("postTitle")) {
                    val postTitle = bundle.getString("postTitle", "")
                    if (postTitle.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle)
                    }
                }
            }
        } catch (e: Exception) {
        }
        try {
            // Takes the button colour's app_data from the theme chain; a failure is only printed
            // and the composed background stays as laid out.
            binding.amsComposeView.applyBackground(AppDataMapper.toBackground(defaultData.theme?.base_style?.button_color_object?.app_data))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Alpha 0 makes the colour fully transparent, so the RGB part has no visible effect and
        // the title bar shows whatever is behind it.
        val titleBarColor = ColorUtils.setAlphaComponent("#FFFFFF".toColorInt(), 0)
        binding.amsTitleBar.setBackgroundColor(titleBarColor)

        binding.tvVersionName.text = "version 2.1.6"

        loggedIn =
            context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean(
                "isLoggedIn",
                false
            )

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getInstance().getLoginData(context)

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        userProfileData = ApiData.getInstance().getUserProfileData(context)
        // Both branches give the same "N pts" form, for example a balance of 120 shows "120 pts".
        // With no cached profile, tvRewards keeps its layout text until a fetch succeeds.
        userProfileData?.let {

            if (it.ams_rewards_points_balance == 0)
            {
                binding.tvRewards.text = "0 pts"

            }
            else
            {
                binding.tvRewards.text = "${userProfileData?.ams_rewards_points_balance} pts"

            }

        }

        // Depends on loggedIn and userProfileData having both been read just above.
        updateGreeting()

        // Only the first colour in the list is used, for both the email and the username; a null
        // or empty list leaves the layout colours.
        defaultData.theme?.base_style?.header_secondary_color_object?.app_data?.let { appData ->
            appData.colors?.takeIf { it.isNotEmpty() }?.let {
                val parsedColor = it.first().hex.toString().toColorInt()
                binding.tvEmail.setTextColor(parsedColor)
                binding.tvUsername.setTextColor(parsedColor)
            }
        }

        // The chat row is shown only when status is 1, showChatLinkInProfile is 1, data is
        // non-empty and at least one module has module_status 1. If both flags are 1 but data is
        // null or empty, the row's visibility is not touched at all.
        val customerSupport = defaultData.theme?.subscription_add_ons?.customer_support_modules
        val customerSupportStatus = defaultData.theme?.subscription_add_ons?.customer_support_modules?.status

        if(customerSupportStatus == 1)
        {
            val chatInProfile = defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile

            if(chatInProfile == 1)
            {
                if(!customerSupport?.data.isNullOrEmpty())
                {
                    val supportData = customerSupport?.data
                    if(supportData.any { it.module_status == 1})
                    {
                        binding.clChat.visibility = View.VISIBLE
                        // A null chatSetting or chatLinkTextInProfile, like an empty string, falls back
                        // to "Chat".
                        if(customerSupport?.chatSetting?.chatLinkTextInProfile.isNullOrEmpty())
                        {
                            binding.tvChat.text = "Chat"
                        }
                        else
                        {
                            binding.tvChat.text = "${customerSupport?.chatSetting?.chatLinkTextInProfile ?: "Chat"}"
                        }

                        // String templates turn null parts into "null". For example, aws_url
                        // "base", user_id 7, app_id 3 and flaticon "icons" give "base/7/3/icons/",
                        // and the icon name is appended after it.
                        val imageBaseUrlChat = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/"
                        // An empty or missing icon name leaves ivChat with its layout image.
                        if(customerSupport?.chatSetting?.chatLinkIconNameInProfile?.isNotEmpty() == true)
                        {
                            val imageUrlChat = imageBaseUrlChat+customerSupport?.chatSetting?.chatLinkIconNameInProfile!!
                            binding.ivChat.load(imageUrlChat)
                        }
                    }
                    else
                    {
                        binding.clChat.visibility = View.GONE
                    }
                }
            } else {
                binding.clChat.visibility = View.GONE
            }
        } else {
            binding.clChat.visibility = View.GONE
        }


        // Cached state is shown first; the profile request answers later through profileLiveData,
        // which runs this visibility pass again.
        updateSectionVisibility()
        fetchUserProfile()
        // Skipped if the countries endpoint is missing from defaultData, because the view model
        // must have a URL.
        val countriesUrl = defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl
        if (countriesUrl != null)
            viewModel.launchCountriesData(countriesUrl)

        // All eight rows share this fragment as listener and onClick tells them apart by view id,
        // so a new row must be added both here and in onClick.
        val clickableViews = arrayOf<View>(
            binding.clProfile,
            binding.clAddress,
            binding.clPassword,
            binding.clSettings,
            binding.clLogin,
            binding.clLogout,
            binding.clOrders,
            binding.clChat
        )
        for (clickableView in clickableViews) {
            clickableView.setOnClickListener(this)
        }

        // isLoading, isSuccess and the isEmpty observer further down all call onLoading, and
        // onLoading ignores the value it is given, so any emission re-reads the stored account.
        toggleStateViewModel.isLoading.observe(viewLifecycleOwner, { onLoading(it) })
        toggleStateViewModel.isSuccess.observe(viewLifecycleOwner, { onLoading(it) })

        viewModel.profileLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    if (result.value != null) {
                        try {
                            // Assigned before the save and the UI refresh, so updateGreeting below
                            // already sees the fetched profile.
                            userProfileData = result.value
                            // The fetched profile replaces the cached one.
                            userProfileData?.let { ApiData.getInstance().saveUserProfileData(context, Gson().toJson(it)) }
                            updateSectionVisibility()
                            updateGreeting()

                            if (ApiData.instance == null)
                            {
                                ApiData.instance = ApiData()
                            }
                            // Rewards come from the copy read back out of ApiData, not from
                            // result.value; if that read gives null, the reward text stays
                            // unchanged. Any exception in this block is only printed.
                            var profileDataPref = ApiData.getInstance().getUserProfileData(context)

                            if (profileDataPref != null)
                            {
                                if (profileDataPref?.ams_rewards_points_balance == 0)
                                {
                                    binding.tvRewards.text = "0 pts"

                                }
                                else
                                {
                                    binding.tvRewards.text = "${profileDataPref?.ams_rewards_points_balance} pts"

                                }

                            }

                        } catch (e: Exception) {
                            println("Exception profileLiveData $e")
                        }
                    } else {
                        // A Success without a value is reported as a network failure.
                        ErrorDialog.show(context, getString(R.string.network_failed_msg))
                    }
                }

                is Resource.Failure -> {
                    handleApiError(result)
                }

                else -> {}
            }
        }

        toggleStateViewModel.isEmpty.observe(viewLifecycleOwner, { onLoading(it) })

        // Both shared lists are cleared and refilled in the same loop, so index i names the same
        // country in each. On a null or empty result the no_records dialog is shown and the lists
        // keep their previous contents.
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Resource.Success -> {
                    if (!result.value.isNullOrEmpty()) {
                        Constants.multiSelectModelArrayList.clear()
                        Constants.multiSelectCountryModelArrayList.clear()
                        for (country in result.value) {
                            val stateModel = MultiSelectModel(country.code, country.name)
                            Constants.multiSelectModelArrayList.add(stateModel)

                            // The third argument starts every country as not selected.
                            val countryModel = MultiSelectCountryModel(
                                country.code,
                                country.name,
                                false,
                                country.currency,
                                country.currency_symbol,
                                country.states
                            )
                            Constants.multiSelectCountryModelArrayList.add(countryModel)
                        }
                    } else {
                        ErrorDialog.show(context, getString(R.string.no_records))
                    }
                }

                is Resource.Failure -> {
                    handleApiError(result)
                }

                else -> {}
            }
        }
    }

    /**
     * The authorization header is token_type, a space, then access_token, for example "Bearer
     * abc123". Nothing is requested when loginData is null.
     */
    private fun fetchUserProfile() {
        loginData?.let {
            val changeUrl = defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!
            val authorization = it.token_type + " " + it.access_token
            viewModel.launchProfileData(changeUrl, authorization)
        }
    }

    /**
     * Logged in: the profile, logout, settings and password rows are shown and login is hidden.
     * Address, orders and rewards are made visible only when service equals 5, and are otherwise
     * left as they are. Logged out: settings is shown, login follows the disable flag, and the
     * account rows are hidden.
     */
    private fun updateSectionVisibility() {


        if (loggedIn) {

            if(defaultData.service == 5)
            {
                binding.clAddress.visibility = View.VISIBLE
                binding.vwOrders.visibility = View.VISIBLE
                binding.clOrders.visibility = View.VISIBLE
                binding.clRewards.visibility = View.VISIBLE
                binding.vwRewards.visibility = View.VISIBLE
                binding.vwAddress.visibility = View.VISIBLE
            }

            binding.clProfile.visible()
            binding.vwProfile.visible()
            binding.clLogout.visible()
            binding.vwLogout.visible()
            binding.clSettings.visible()
            binding.vwSettings.visible()
            binding.clPassword.visible()
            binding.vwPassword.visible()

            binding.clLogin.gone()
            binding.vwLogin.gone()

        } else {
            // A null link in this settings chain counts as not disabled; only a value of exactly 1 hides
            // the login row.
            val disableLoginSignUp =
                defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module == 1


            if (disableLoginSignUp)
            {
                binding.clLogin.visibility = View.GONE
                binding.vwLogin.visibility = View.GONE
            }
            else
            {
                binding.clLogin.visibility = View.VISIBLE
                binding.vwLogin.visibility = View.VISIBLE

            }

            binding.clSettings.visible()
            binding.vwSettings.visible()

            binding.clProfile.gone()
            binding.vwProfile.gone()
            binding.clLogout.gone()
            binding.vwLogout.gone()
            binding.clPassword.gone()
            binding.vwPassword.gone()
            binding.clAddress.gone()
            binding.vwAddress.gone()
            binding.clOrders.gone()
            binding.clRewards.gone()

        }
    }

    /**
     * The greeting is built from the hi string plus the names. For example, first name "Ana" and
     * no last name gives hi + " Ana!". With both names empty, name is used, and if that is null
     * too the result is hi + " !". When logged in with no profile, both texts stay unchanged.
     */
    private fun updateGreeting() {
        if (loggedIn) {
            userProfileData?.let {
                var greeting = getString(R.string.hi)
                val firstName = it.first_name
                val lastName = it.last_name

                if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty()) {
                    greeting += " ${it.name.orEmpty()}"
                } else {
                    if (!firstName.isNullOrEmpty()) {
                        greeting += " $firstName"
                    }
                    if (!lastName.isNullOrEmpty()) {
                        greeting += " $lastName"
                    }
                }
                greeting += "!"
                binding.tvUsername.text = greeting
                binding.tvEmail.text = it.email
            }
        } else {
            // Guests get hi plus the guest string and an empty email line.
            val guestGreeting = getString(R.string.hi) + " " + getString(R.string.guest)
            binding.tvUsername.text = guestGreeting
            binding.tvEmail.text = ""
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }

    /** Login, a profile edit or a logout changed the stored account: show it again. */
    private fun onLoading(changed: Boolean?) {
        // Unlike onViewCreated, this reads getInstance() without first creating the instance.
        loggedIn = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)
        userProfileData = ApiData.getInstance().getUserProfileData(requireContext())
        updateSectionVisibility()
        updateGreeting()
    }

    /**
     * Shows the error body's message when there is one, otherwise the generic some_error_occured
     * string.
     */
    private fun handleApiError(failure: Resource.Failure) =
        ErrorDialog.show(requireContext(), failure.errorBody?.message ?: getString(R.string.some_error_occured))

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // Hands the pressed button and this fragment to handleLeftButtonClick.
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

    }

    /** The logout dialog's "Yes": the activity logs out. */
    fun onDismiss() {
        // The click is fired with a null view.
        ActionClickListener(0, requireActivity()).onClick(null)
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {
                // Missing names are passed as empty strings, while email is passed as is and may
                // be null.
                binding.clProfile.id -> {
                    val bundle = Bundle().apply {
                        putString("first_name", userProfileData?.first_name ?: "")
                        putString("last_name", userProfileData?.last_name ?: "")
                        putString("email", userProfileData?.email)
                    }
                    (requireActivity() as HomeActivity).openFragment(EditProfileFragment().apply { arguments = bundle }, true)
                }

                binding.clOrders.id -> {
                    navigateTo(MyOrdersFragment())

                }

                binding.clPassword.id -> {
                    (requireActivity() as HomeActivity).openFragment(ChangePasswordViewsFragment(), true)
                }

                binding.clLogin.id -> {
                    // The tap does nothing when store_authorization is 0. Otherwise the shared
                    // isError flag is reset to false before the login screen opens.
                    if (defaultData.store_authorization != 0) {
                        toggleStateViewModel.isError.value = false
                        (requireActivity() as HomeActivity).openFragment(LoginFragment(), true)
                    }
                }

                binding.clLogout.id -> {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setMessage(getString(R.string.want_to_logout))
                    // Confirming calls onDismiss, which has the activity log out; this dialog
                    // performs no logout itself.
                    builder.setPositiveButton(getString(R.string.yes)) { _, _ ->

                        onDismiss()
                    }
                    builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
                        dialog.dismiss()
                    }

                    // The dialog can't be cancelled by a back press or an outside touch, so only
                    // its two buttons close it.
                    mDialog = builder.create()
                    mDialog.setCanceledOnTouchOutside(false)
                    mDialog.setCancelable(false)
                    mDialog.show()

                    // getButton is called only after show(), since an AlertDialog creates its
                    // buttons when it is shown.
                    mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.red), )
                    mDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                        ContextCompat.getColor(requireContext(), R.color.butBlue),)


                }

                binding.clSettings.id -> {
                    (requireActivity() as HomeActivity).openFragment(SettingsFragment(), true)
                }

                binding.clAddress.id -> {
                    (requireActivity() as HomeActivity).openFragment(AddressFragment(), true)
                }
                binding.clChat.id -> {
                    (requireActivity() as HomeActivity).openFragment(CustomChatFragment(), true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing the fragment as lifecycle owner ties the callback to this fragment, so it stops
        // handling back presses once the fragment is destroyed. Inside the object, this refers to
        // the callback, which is why the fragment is named as this@ProfileFragment.
        activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Opened from the bottom bar, back closes every activity in the task;
                        // otherwise HomeActivity just removes this fragment. Under any other
                        // activity, the fragment back stack is popped.
                        if (arguments?.getBoolean("fromBottom") == true) {
                            requireActivity().finishAffinity()
                        } else {
                            (requireActivity() as HomeActivity).removeFragment(this@ProfileFragment)
                        }
                    } else {
                        requireActivity().getSupportFragmentManager().popBackStack()
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        })
    }
}
