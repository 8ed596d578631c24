/*
 * Decides where a fresh launch goes once the start-up defaults arrive. onDefaultDataLoaded saves
 * the defaults and points ApiUrls at the right API. For service 5 it first fetches settings
 * through the view model and continues from the settings observer; otherwise it calls
 * checkMultisite directly. checkMultisite may stop at the welcome screen, and otherwise
 * proceedToNextScreen picks the consent screen, the login screen or the home activity, in that
 * order. These steps read the saved defaults and flags in CMS_SHARED_PREFERENCES.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import auth.BaseFragment
import com.google.gson.Gson
import config.ApiUrls
import databinding.FragmentGettingStartedBinding
import mapper.AppDataMapper
import app.network.api.ApiInterface
import app.network.api.Resource
import utils.gone
import utils.showMessage

open class GettingStartedFragment : BaseFragment<ConsentViewModel, FragmentGettingStartedBinding, SplashRepository>() {

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentGettingStartedBinding {
        return FragmentGettingStartedBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): SplashRepository {
        val apiInterface = this.getService<ApiInterface>()
        return SplashRepository(apiInterface)
    }

    override fun getViewModelClass(): Class<ConsentViewModel> {
        return ConsentViewModel::class.java
    }

    /**
     * Swaps the screen in R.id.container and adds the change to the back stack, so Back returns to
     * this fragment; used for the consent and login screens.
     */
    fun replaceFragment(fragment: BaseFragment<*, *, *>) {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.commit {
            replace(R.id.container, fragment)
                .addToBackStack(null)
        }
    }

    @SuppressLint("HardwareIds")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnContinue.setOnClickListener(ConsoleLoginClickListener(0, this))
        binding.tvSkip.setOnClickListener(MultiActionClickListener(2, this))
    }

    /**
     * Runs when the defaults request finishes. A null result only hides the progress bar and shows
     * the generic error, with nothing saved and no navigation.
     */
    open fun onDefaultDataLoaded(data: DefaultData?) {
        binding.progressBar.gone()

        if (data != null) {
            // The data is serialised and read back, so defaultData is a separate object and later
            // edits to it leave data untouched.
            val jsonData = Gson().toJson(data)
            ApiData.getInstance().saveDefaultData(requireContext(), jsonData)

            var defaultData = Gson().fromJson(jsonData, DefaultData::class.java)

            AppDataMapper.updateDefaultData(defaultData)

            // API v2 is on only when api_v2_status is exactly 1. A missing base URL keeps the
            // value ApiUrls already held; for example, a null api_v2_baseurl leaves the previous
            // v2 URL in place.
            ApiUrls.isApiV2Enabled = defaultData.api_v2_status == 1
            ApiUrls.apiV1BaseUrl = defaultData.api_v1_baseurl ?: ApiUrls.apiV1BaseUrl
            ApiUrls.apiV2BaseUrl = defaultData.api_v2_baseurl ?: ApiUrls.apiV2BaseUrl
            // Filling in an empty ApiVersionInfo before the second save means the stored copy
            // always carries that object.
            if (defaultData.api_version_info == null) {
                defaultData.api_version_info = ApiVersionInfo()
            }
            ApiData.getInstance().saveDefaultData(requireContext(), Gson().toJson(defaultData))

            // For service 5, settings are fetched first and the multisite check waits for the
            // result; without a settings URL an error is shown instead.
            if (data.service == 5) {
                // This reads the original data, not the patched copy, so a missing
                // api_version_info gives null here and leads to the error message.
                val apiUrl = data.api_version_info?.api_ams_wc_get_all_settings?.apiUrl
                if (apiUrl == null) showMessage(getString(R.string.some_error_occured)) else
                viewModel.getSettings(apiUrl)
            } else {
                checkMultisite(data)
            }
            // The observer is registered on each non-null load and is tied to the view lifecycle.
            // A settings success saves the settings JSON and then runs checkMultisite, a failure
            // shows the error, and any other state is ignored.
            viewModel.resultLiveData.observe(viewLifecycleOwner, Observer {
                when (it) {
                    is Resource.Success -> {
                        ApiData.getInstance().saveSettingsData(
                            requireContext(), Gson().toJson(it.value)
                        )
                        if (jsonData != null) {
                            checkMultisite(data)
                        } else {
                            showMessage(getString(R.string.some_error_occured))
                        }
                    }
                    is Resource.Failure -> showMessage(getString(R.string.some_error_occured))
                    else -> {}
                }
            })
        } else {
            showMessage(getString(R.string.some_error_occured))
        }
    }

    fun openWelcomeScreen() {
        val fragmentManager = requireActivity().supportFragmentManager
        fragmentManager.commit {
            replace(R.id.container, WelcomeFragment().apply {
                arguments = bundleOf("fromStart" to true)
            })
                .addToBackStack(null)
        }
    }

    /**
     * The store check applies only when the multisite feature status is 1 and the multiSite
     * preference is still false; every other case goes straight to proceedToNextScreen. Any
     * exception here, including one from the non-null assertions, is caught and shown as the
     * generic error if the fragment is still attached.
     */
    fun checkMultisite(data: DefaultData) {
        try {
            if (data.theme?.subscription_add_ons?.multisite_support_feature?.status == 1) {
                val sharedPreferences: SharedPreferences? =
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )

                if (!sharedPreferences?.getBoolean("multiSite", false)!!) {
                    val connectedStores = data.multisite_connected_stores
                    if (connectedStores.isNullOrEmpty()) {
                        proceedToNextScreen(data)
                        return
                    }
                    val stores = connectedStores.toMutableList()
                    val country = context?.resources?.configuration?.locales?.get(0)?.country!!
                    // A single connected store matching the device country is used directly
                    var matchCount = 0
                    var clientId: String? = ""
                    for (store in stores) {
                        if (country.equals(store.country_iso, ignoreCase = true)) {
                            matchCount++
                            clientId = store.client_id
                        }
                    }
                    // With device country US and stores US and DE, matchCount is 1 and the flow
                    // continues. Two US stores or none give null and open the welcome screen, and
                    // so does a single match whose client_id is null.
                    val matchedClientId = if (matchCount == 1) clientId else null
                    if (matchedClientId != null) {
                        proceedToNextScreen(data)
                    } else {
                        openWelcomeScreen()
                    }
                } else {
                    proceedToNextScreen(data)
                }
            } else {
                proceedToNextScreen(data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (isAdded) showMessage(getString(R.string.some_error_occured))
        }
    }

    /**
     * The first check that applies wins. Consent comes first when the feature and form flags are
     * both 1 and consentData is unset. Login comes next when login-first is 1, the user is not
     * logged in and store_authorization is not 0. Otherwise the home activity opens.
     */
    fun proceedToNextScreen(data: DefaultData) {

        val consentFormFeature = data.theme?.subscription_add_ons?.consent_form_feature
        // A missing consent feature, status or form flag is treated as off.
        if (consentFormFeature?.status == 1) {
            if (consentFormFeature?.data?.form_bool == 1) {
                val sharedPreferences: SharedPreferences? =
                    requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                if (!sharedPreferences!!.getBoolean("consentData", false)) {
                    replaceFragment(ConsentFragment())
                    return
                }
            }
        }

        if (data.theme?.app_settings?.general_settings?.is_login_first_screen == 1) {
            val sharedPreferences: SharedPreferences? =
                requireContext().getSharedPreferences(
                    "CMS_SHARED_PREFERENCES",
                    Context.MODE_PRIVATE
                )
            if (!sharedPreferences!!.getBoolean("isLoggedIn", false) && data.store_authorization != 0) {
                replaceFragment(LoginFragment())
                return
            }
        }
        // Skipped once the fragment is detached, since requireActivity would throw. The flags
        // clear the existing task so HomeActivity starts fresh, and this activity is finished too.
        if (isAdded) {
            val activity = requireActivity()
            activity.startActivity(Intent(activity, HomeActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
            })
            activity.finish()
        }
    }

}
