/*
 * Builds the account screen: a fragment whose view holds a title bar, a version label and a
 * Compose area, plus the Compose content for that area. onViewCreated loads the shared default
 * settings into defaultData, sets up the title bar from the fragment arguments, and then draws
 * ProfileContent. ProfileContent takes login state and the stored profile once per composition,
 * shows menu rows based on them and on defaultData, and listens to the shared ToggleStateViewModel
 * for later changes. The view model's delete-account and countries results are observed to clear
 * the stored login or to save the country list, and onCreate sets what the system back action
 * does.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.activityViewModels
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import coil.compose.AsyncImage
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentProfileComposeBinding
import prefs.PrefsHelper
import app.dalnerio.repository.ProfileRepository
import utils.Fonts.appFontFamily
import titlebar.TitleBarListener
import es.dmoral.toasty.Toasty
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel

/**
 * Fragment tying the profile view model and repository to a Compose screen; it also acts as the
 * title bar's listener, so it receives button clicks and search text from the title bar.
 */
class MyAccountFragment : BaseFragment<ProfileViewModel, FragmentProfileComposeBinding, ProfileRepository>(), TitleBarListener
{

    // Scoped to the activity, so every fragment of the same activity that asks for
    // ToggleStateViewModel shares these LiveData values. That is how login, loading and success
    // signals reach this screen.
    val toggleStateViewModel: ToggleStateViewModel by activityViewModels()
    // Assigned in onViewCreated before any setContent call; ProfileContent reads it while
    // composing, so drawing the Compose area before this assignment would throw an
    // uninitialized-property error.
    lateinit var defaultData: DefaultData

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentProfileComposeBinding {
        return FragmentProfileComposeBinding.inflate(inflater, container, false)
    }

    // remoteDataSource is not declared in this class; the repository gets the Retrofit-style
    // service it builds for ApiInterface.
    override fun createRepository(): ProfileRepository = ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    fun onTitleBarBack() {}
    // Left-button clicks are handed to handleLeftButtonClick with this fragment; the right button
    // and search text changes below do nothing on this screen.
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) { handleLeftButtonClick(button, this) }
    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}
    override fun onSearchTextChanged(text: String) {}
    fun onTitleBarReset() {}

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java


    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ApiData.instance is created on demand at each place that uses it, so the !! dereference
        // that follows cannot throw when nothing has created the instance yet.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())

        binding.tvVersionName.text = "Version 2.1.6"

        // Sets the default heading first; a non-empty postTitle argument further down replaces it.
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.myAccount))
        binding.amsTitleBar.setTitleBarListener(this)

        // Title bar setup from arguments: no arguments leaves the left button unchanged, and no
        // fromBottom key gives BACK. When fromBottom is true, the button is MENU or NONE depending
        // on HomeActivity.isMenuEnabled, and when it is false the button is left unchanged. If the
        // activity is not a HomeActivity, the cast throws, the catch takes it, and the postTitle
        // step is skipped.
        try {
            val bundle = arguments
            if (bundle != null) {
                if (bundle.containsKey("fromBottom")) {
                    // Back button
                    if (bundle.getBoolean("fromBottom")) {
                        if((requireActivity() as HomeActivity ).isMenuEnabled()) {
                            binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.MENU
                        }else{
                            binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.NONE
                        }
                    }
                } else {
                    // Back button
                 binding.amsTitleBar.leftButton = AMSTitleBar.LeftButton.BACK
                }


                // An empty or missing postTitle keeps the heading set from R.string.myAccount.
                if (bundle.containsKey("postTitle")) {
                    var postTitle = bundle.getString("postTitle", "")
                    if (postTitle.isNotEmpty()) {
                        binding.amsTitleBar.setTitleBarHeading(postTitle)
                    }
                }
            }
        } catch (e: Exception) {
        }

        // Must come after defaultData is assigned, because ProfileContent reads
        // defaultData.service and the theme add-ons while composing.
        binding.composeView.setContent {
          ProfileContent()
        }

        // Use viewLifecycleOwner for LiveData
        viewModel.deleteAccountResponse.observe(viewLifecycleOwner) { resource ->
            resource?.let {
                // The spinner is hidden for both outcomes before the result is examined.
                binding.progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        // Clears the login flag and both stored payloads, so later reads of the
                        // profile or login data find nothing.
                        PrefsHelper.saveBoolean("isLoggedIn", false, requireContext())
                        PrefsHelper.remove(requireContext(), "login_data")
                        PrefsHelper.remove(requireContext(), "user_profile_data")

                        // Tells other observers of the shared toggle view model that the account
                        // is now empty.
                        toggleStateViewModel.isEmpty.value = true
                        // Replacing the content starts a new composition. The remember blocks in
                        // ProfileContent therefore run again and re-read the login flag and
                        // profile, instead of keeping the values cached when the screen was first
                        // built. It also disposes the old composition, which removes its LiveData
                        // observers.
                        binding.composeView.setContent {
                            ProfileContent()
                        }
                    }

                    is Resource.Failure -> {
                        // Show error as toast
                        val errorMessage = it.errorBody?.message ?: getString(R.string.some_error_occured)
                        // A missing error body or message gives the generic error text instead of the
                        // text "null" in the toast.
                        Toasty.error(requireContext(), errorMessage).show()
                    }
                }
            }
        }



        // Countries are fetched only when the defaults carry a countries endpoint, and that happens
        // in onViewCreated before the countries observer is attached.
        defaultData.api_version_info?.api_ams_wc_get_countries?.apiUrl?.let { viewModel.launchCountriesData(it) }
        // Only a Success result is used; it is stored through ApiData so other screens can read
        // the country list later. Every other state is ignored.
        viewModel.countriesLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource) {

                is Resource.Success -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!.saveAllCountries(requireContext(), resource.value)

                }

                else -> {

                }
            }
        }

    }

    // Draws the account screen. It takes three states, remembered per composition: the login flag
    // from SharedPreferences, the stored user profile, and a display name derived from both. From
    // these and defaultData it decides which rows to show. Rows for rewards, orders, address,
    // change password, logout and delete account appear only when logged in, and the chat row
    // depends on the theme's customer support settings. A DisposableEffect attaches the toggle
    // view model observers for as long as this composition lives.
    @Composable
    fun ProfileContent() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Read straight from the "CMS_SHARED_PREFERENCES" file, opened with
        // Context.MODE_PRIVATE.
        val isLoggedIn = remember {
            // Read once when the composition starts; later preference writes reach this state only
            // through the observers below or a fresh setContent.
            mutableStateOf(
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .getBoolean("isLoggedIn", false)
            )
        }
        val userProfile = remember {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            mutableStateOf(ApiData.instance!!.getUserProfileData(requireContext()))
        }
        // Logged out gives the guest string. When logged in with both first and last name null or
        // empty, it uses name, or "" if that is null. Otherwise it joins the two with a space,
        // with null parts as "". For example, first "A" and last null give "A " with a trailing
        // space. A null profile gives "".
        val userName = remember {
            mutableStateOf(
                if (isLoggedIn.value) {
                    if (userProfile.value != null) {
                        if (userProfile.value!!.first_name.isNullOrEmpty() && userProfile.value!!.last_name.isNullOrEmpty()) {
                            userProfile.value!!.name ?: ""
                        } else {
                            (userProfile.value!!.first_name ?: "") + " " + (userProfile.value!!.last_name ?: "")
                        }
                    } else {
                        ""
                    }
                } else {
                    getString(R.string.guest)
                }
            )
        }

        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Profile header
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 9.dp)
                    .fillMaxWidth()
                    .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(R.color.white))
                    .clickable(onClick = AccountClickAction(isLoggedIn, userProfile, this@MyAccountFragment))
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_profile_default),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 33.3.dp)
                )
                Column(
                    modifier = Modifier
                        .padding(horizontal = 0.dp, vertical = 29.dp)
                        .weight(1f)
                ) {
                    Text(
                        text = userName.value,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.SemiBold,
                        fontFamily = appFontFamily
                    )
                    // Under the name: the stored email when logged in (empty if the profile or
                    // email is null), or the Login prompt when logged out.
                    Text(
                        text = if (isLoggedIn.value) {
                            userProfile.value?.email ?: ""
                        } else {
                            getString(R.string.Login)
                        },
                        modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp),
                        color = colorResource(R.color.grey_1),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                }
                Image(
                    painter = painterResource(R.drawable.ic_more_profile),
                    contentDescription = "",
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 47.3.dp)
                )
            }

            if (isLoggedIn.value) {
                // Rewards, orders and address rows appear only when defaultData.service equals 5;
                // change password below does not depend on it.
                if (defaultData.service == 5) {
                    // Rewards balance
                    Row(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 9.dp)
                            .fillMaxWidth()
                            .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                            .clip(RoundedCornerShape(10.dp))
                            .background(colorResource(R.color.white)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(R.drawable.ic_rewards_new),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                        )
                        Text(
                            text = getString(R.string.rewards),
                            modifier = Modifier.weight(1f),
                            color = colorResource(R.color.black),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        )
                        Text(
                            text = if (userProfile.value != null) {
                                // A balance of 0 shows "0 pts", a balance of 120 shows "120 pts",
                                // and a null profile shows an empty label.
                                if (userProfile.value?.ams_rewards_points_balance == 0) {
                                    "0 pts"
                                } else {
                                    "${userProfile.value?.ams_rewards_points_balance} pts"
                                }
                            } else {
                                ""
                            },
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 22.3.dp),
                            color = colorResource(R.color.greyish),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Normal,
                            fontFamily = appFontFamily
                        )
                    }
                    ProfileMenuItem(
                        R.drawable.ic_orders_profile_new,
                        title = getString(R.string.orders),
                        onClick = OrdersClick(this@MyAccountFragment)
                    )
                    ProfileMenuItem(
                        R.drawable.ic_address_profile,
                        title = getString(R.string.address),
                        onClick = AddressClick(this@MyAccountFragment)
                    )
                }
                // Shown to every logged-in user whatever the service value.
                ProfileMenuItem(
                    R.drawable.ic_change_password_profile,
                    title = getString(R.string.title_change_password),
                    onClick = OpenChangePasswordAction(this@MyAccountFragment)
                )
            }

            // The chat entry needs customer support and its profile link enabled and at least one active module
            val customerSupportModules = defaultData.theme?.subscription_add_ons?.customer_support_modules
            // Defaults used when the settings give no custom text or icon: the title stays "Chat",
            // and an empty icon URL makes ProfileMenuItem draw the bundled drawable.
            var chatTitle = "Chat"
            var chatIconUrl = ""
            var showChat = false
            if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.status == 1) {
                if (defaultData.theme?.subscription_add_ons?.customer_support_modules?.chatSetting?.showChatLinkInProfile == 1) {
                    if (!customerSupportModules?.data.isNullOrEmpty()) {
                        // showChat becomes true only if at least one module has module_status 1;
                        // the title and icon are only looked up in that case.
                        showChat = customerSupportModules?.data!!.any { it.module_status == 1 }
                        if (showChat) {
                            if (!customerSupportModules!!.chatSetting?.chatLinkTextInProfile.isNullOrEmpty()) {
                                chatTitle = customerSupportModules.chatSetting?.chatLinkTextInProfile ?: "Chat"
                            }
                            // The icon URL is the path parts joined with "/" and ending in "/",
                            // then the icon name. With parts a, u, p and d and icon name chat.png,
                            // the result is "a/u/p/d/chat.png".
                            val iconBaseUrl = "${defaultData.aws_url}/${defaultData.user_id}/${defaultData.app_id}/${defaultData.aws_directory?.icons?.flaticon}/"
                            if (!customerSupportModules.chatSetting?.chatLinkIconNameInProfile.isNullOrEmpty()) {
                                chatIconUrl = iconBaseUrl + customerSupportModules.chatSetting?.chatLinkIconNameInProfile
                            }
                        }
                    }
                }
            }
            if (showChat) {
                ProfileMenuItem(
                    R.drawable.ic_chat_profile_new,
                    chatIconUrl,
                    chatTitle,
                    ChatClick(this@MyAccountFragment)
                )
            }

            // Settings is the only row shown in every state, logged in or not.
            ProfileMenuItem(
                R.drawable.ic_setting_profile_new,
                title = getString(R.string.settings),
                onClick = SettingsClick(this@MyAccountFragment)
            )

            if (isLoggedIn.value) {
                // Logout receives the name and login state holders along with the fragment.
                ProfileMenuItem(
                    R.drawable.ic_logout_profile_new,
                    title = getString(R.string.logout),
                    onClick = LogoutClick(userName, isLoggedIn, this@MyAccountFragment)
                )
            }

            // Delete account is built as its own Row rather than with ProfileMenuItem: it uses the
            // greyish text colour and opens the delete sheet through ShowDeleteSheetAction.
            if (isLoggedIn.value) {
                // Delete account
                Row(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 9.dp)
                        .fillMaxWidth()
                        .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                        .clip(RoundedCornerShape(10.dp))
                        .background(colorResource(R.color.white))
                        .clickable(onClick = ShowDeleteSheetAction(this@MyAccountFragment)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_delete_account_new),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                    )
                    Text(
                        text = getString(R.string._deleteAccount),
                        modifier = Modifier.weight(1f),
                        color = colorResource(R.color.greyish),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = appFontFamily
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_more_profile),
                        contentDescription = "",
                        modifier = Modifier.padding(horizontal = 14.dp, vertical = 24.dp)
                    )
                }
            }
        }

        // These observers are added once per composition and removed when it is disposed. They
        // hold this composition's state objects, so login and profile updates
        // reach the remembered values.
        DisposableEffect(Unit) {
            val loadingObserver = UserProfileObserver(userProfile, this@MyAccountFragment, userName, isLoggedIn)
            val successObserver = UserNameObserver(userProfile, userName, this@MyAccountFragment)
            toggleStateViewModel.isLoading.observe(viewLifecycleOwner, loadingObserver)
            toggleStateViewModel.isSuccess.observe(viewLifecycleOwner, successObserver)
            // Removing both observers matters because they are registered on viewLifecycleOwner,
            // which outlives a single composition. Without this step, each setContent would leave
            // the old observers writing into discarded state while new ones are added.
            onDispose {
                toggleStateViewModel.isLoading.removeObserver(loadingObserver)
                toggleStateViewModel.isSuccess.removeObserver(successObserver)
            }
        }
    }

    // Builds one white, bordered, rounded menu row: icon, title taking the remaining width, and a
    // trailing arrow. A non-empty iconUrl loads a remote image through Coil instead of the local
    // drawable; that image gets no padding or size modifier.
    @Composable
    fun ProfileMenuItem(
        iconRes: Int,
        iconUrl: String = "",
        title: String,
        onClick: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 9.dp)
                .fillMaxWidth()
                .border(BorderStroke(1.dp, colorResource(R.color.white_eight)), RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(colorResource(R.color.white))
                .clickable { onClick() },
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (iconUrl.isEmpty()) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 14.dp, top = 0.dp, end = 10.dp, bottom = 0.dp)
                )
            } else {
                AsyncImage(
                    model = iconUrl,
                    contentDescription = ""
                )
            }

            Text(
                modifier = Modifier.weight(1f),
                text = title,
                color = colorResource(R.color.black),
                fontFamily = appFontFamily,
                fontWeight = FontWeight.Normal,
                fontSize = 14.sp
            )

            Image(
                painter = painterResource(R.drawable.ic_more_profile),
                contentDescription = "",
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 24.dp)
            )
        }
    }

    // Registers the back handler here, with the fragment as lifecycle owner, so the callback is
    // active only while this fragment is started and is removed when it is destroyed.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (activity)?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        // Opened from the bottom navigation, back closes every activity in this
                        // task's affinity; otherwise the fragment is removed through
                        // HomeActivity.removeFragment.
                        if (arguments?.getBoolean("fromBottom") == true) {
                            requireActivity().finishAffinity()
                        } else {
                            (requireActivity() as HomeActivity).removeFragment(this@MyAccountFragment)
                        }

                    }else{
                        // In any other host activity, back pops the fragment manager's back stack.
                        requireActivity().supportFragmentManager.popBackStack()
                    }

                } catch (e: Exception) {
                    // Any exception in the back handling is printed and dropped, so the back
                    // action does nothing further.
                    e.printStackTrace()
                }
            }
        })
    }


}
