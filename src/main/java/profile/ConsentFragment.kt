/*
 * Shows the consent form styled from the consent settings in the shared default data, and acts as
 * the listener for the consent view. onCreate registers a back handler that closes the whole task.
 * onViewCreated loads the default data, creating the ApiData singleton first if needed, builds a
 * ConsentFormConfig and passes it to the view. When the view calls navigateToNextScreen, the
 * fragment records consent in shared preferences and opens either LoginFragment or HomeActivity;
 * it relies on defaultData having been set in onViewCreated.
 */
package profile

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentTransaction
import app.network.api.ApiInterface
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.android.ui.activities.MainActivity
import auth.BaseFragment
import auth.BaseRepository
import consent.ConsentFormConfig
import consent.ConsentListener
import databinding.ConsentFragmentBinding
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel

class ConsentFragment : BaseFragment<ConsentViewModel, ConsentFragmentBinding, BaseRepository>(),
    ConsentListener {
    /**
     * Assigned only in onViewCreated; reading it in navigateToNextScreen before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    override fun getViewModelClass(): Class<ConsentViewModel> {
        return ConsentViewModel::class.java
    }

    override fun closeApp() {
        // Finishes this activity and every activity below it in the task that shares its affinity,
        // so no earlier screen is shown afterwards.
        requireActivity().finishAffinity()
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a MainActivity host has its imagesGroup hidden; other hosts are left as they are.
        if (requireActivity() is MainActivity) {
            (activity as MainActivity).imagesGroup.visibility = View.GONE}
        // Creates the singleton on first use so the getDefaultData call below has an instance to
        // work on.
        if (ApiData.getInstance() == null) {
            ApiData.setInstance(ApiData())
        }
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val consentForm_layout = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout
        binding.consentView.setConsentListener(this)
        // Fields this method does not set keep ConsentFormConfig's defaults; the centred branch
        // never sets buttonAlpha, buttonTextColor or buttonTextAlpha.
        var config = ConsentFormConfig()
        if (consentForm_layout.isNullOrEmpty()) {
        // No layout configured: centred form using the login/signup text colour
        val consentImage = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image
        if (!consentImage.isNullOrEmpty()) {
            // Joins base URL, user id and app id with slashes, then appends the image name
            // directly after the background directory value; for example, base "base", user 5, app
            // 7, directory "consent/" and image "bg.png" give "base/5/7/consent/bg.png".
            val backgroundImage = defaultData.aws_url + "/" + defaultData.user_id + "/" + defaultData.app_id + "/" + defaultData.aws_directory?.consent?.background + consentImage
            config.backgroundImage = backgroundImage
        }
        val consentDescription = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description
        val consentTitle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title

        // A missing button colour object, colour list or first hex value falls back to black, as
        // in the configured-layout branch.
        config.buttonColor =  defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object?.app_data?.colors?.get(0)?.hex ?: "#000000"
        // Text colour resolution: with no loginSignupScreen both colours stay black; with no
        // app_data on the colour object the plain login_signup_screen_text_color is used when
        // present, otherwise black remains; if app_data is present, the first hex is used, and a
        // null hex becomes an empty string further down.
        var primaryColor: String? = "#000000"
        var secondaryColor: String? = "#000000"
        if (defaultData.theme?.loginSignupScreen == null) {
            primaryColor = "#000000"
            secondaryColor = "#000000"
        } else {
            if (defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data == null) {
                if (defaultData.theme?.loginSignupScreen != null) {
                    defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color?.let {
                        primaryColor = it
                        secondaryColor = it
                    }
                }
            } else {
                primaryColor = defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.colors?.get(0)?.hex
                secondaryColor = defaultData.theme?.loginSignupScreen?.login_signup_screen_text_color_object?.app_data?.colors?.get(0)?.hex
            }
        }
        // This branch always uses the centred layout, the fixed "Close" text and full opacity for
        // both text colours, whatever the consent settings contain.
        config.layout = "center"
        config.title = consentTitle.orEmpty()
        config.description = consentDescription.orEmpty()
        config.acceptButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text ?: "Accept"
        config.closeButtonText = "Close"

        config.primaryTextColor = primaryColor?:""
        config.primaryTextAlpha = 1.0F
        config.secondaryTextColor = secondaryColor?:""
        config.secondaryTextAlpha = 1.0F
        binding.consentView.setConfig(config)

        } else {
            // A configured layout takes every style from the consent form data, each with its own
            // fallback: black for text and button, white for button text, and 1.0 for each alpha.
            val consentImage = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_bg_image
            if (!consentImage.isNullOrEmpty()) {
                val backgroundImage = defaultData.aws_url + "/" + defaultData.user_id + "/" + defaultData.app_id + "/" + defaultData.aws_directory?.consent?.background + consentImage
                config.backgroundImage = backgroundImage
            }
            val consentDescription = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_description
            val consentTitle = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.form_title

            config.layout =  defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_layout ?: "center"
            config.title = consentTitle.orEmpty()
            config.description = consentDescription.orEmpty()

            config.acceptButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_accept_button_text
                ?: "Accept"
            config.closeButtonText = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_close_button_text
                ?: "Close"

            val primaryColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_primary_text_colour_object
            config.primaryTextColor = primaryColor?.app_data?.colors?.get(0)?.hex ?: "#000000"
            config.primaryTextAlpha = primaryColor?.app_data?.colors?.get(0)?.alpha ?: 1.0f

            val secondaryColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_secondary_text_colour_object
            config.secondaryTextColor = secondaryColor?.app_data?.colors?.get(0)?.hex ?: "#000000"
            config.secondaryTextAlpha = secondaryColor?.app_data?.colors?.get(0)?.alpha ?: 1.0f

            val buttonColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_colour_object
            config.buttonColor = buttonColor?.app_data?.colors?.get(0)?.hex ?: "#000000"
            config.buttonAlpha = buttonColor?.app_data?.colors?.get(0)?.alpha ?: 1.0f

            val buttonTextColor = defaultData.theme?.subscription_add_ons?.consent_form_feature?.data?.consent_form_button_text_colour_object
            // Button text falls back to white rather than black so it stays readable on the black
            // fallback button.
            config.buttonTextColor = buttonTextColor?.app_data?.colors?.get(0)?.hex ?: "#ffffff"
            config.buttonTextAlpha = buttonTextColor?.app_data?.colors?.get(0)?.alpha ?: 1.0f

            binding.consentView.setConfig(config)
        }
    }

    override fun navigateToNextScreen() {
            // Stores the consent flag before routing, so it is saved whichever screen opens next;
            // apply writes to disk asynchronously.
            val preferences =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val editor: SharedPreferences.Editor = preferences.edit()
            editor.putBoolean("consentData", true)
            editor.apply()
        // The login screen is shown only when is_login_first_screen equals 1, isLoggedIn is false
        // or missing, and store_authorization is non-zero; every other combination opens
        // HomeActivity.
        val navigateToScreen =
            defaultData.theme?.app_settings?.general_settings?.is_login_first_screen == 1
        if (navigateToScreen) {
            val isLoggedIn = preferences.getBoolean("isLoggedIn", false)
            if (!isLoggedIn) {
                if (defaultData.store_authorization != 0) {
                    val transaction: FragmentTransaction =
                        requireActivity().supportFragmentManager.beginTransaction()
                    // Replaces the fragment in R.id.container and adds it to the back stack; the
                    // return stops HomeActivity from also being started.
                    transaction.replace(R.id.container, LoginFragment())
                    transaction.addToBackStack(null)
                    transaction.commit()
                    return
                }
            }
        }

           var intent = Intent(requireActivity(), HomeActivity::class.java)
           // NEW_TASK together with CLEAR_TASK removes the current task's activities, so pressing
           // back in HomeActivity cannot return to the consent screen.
           intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
           requireActivity().startActivity(intent)
    }

    override fun createRepository(): BaseRepository {
        // The API built here is wrapped in a SplashRepository, which is returned as the fragment's
        // BaseRepository.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(api)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ConsentFragmentBinding {
        // attachToParent is false because the fragment manager attaches the returned view itself.
        return ConsentFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this fragment's lifecycle and is enabled from the start, so back
        // closes the task instead of popping this fragment.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    requireActivity().finishAffinity()
                }
                catch (e: Exception){
                    // Any exception thrown here, such as requireActivity failing after the
                    // fragment detaches, is printed and back does nothing further.
                    e.printStackTrace()
                }

            }
        })
    }

}
