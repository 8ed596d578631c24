/*
 * Runs the sign-in screen as a chain of requests and LiveData observers. The primary button either
 * registers straight away or first calls verify-user, and only a verify success sends the login
 * request. Each result goes to its own observer class, so the observers must be attached in
 * onViewCreated before any request can fire. Every endpoint is built from defaultData's
 * api_v1_baseurl. The forgot-password panel takes the login view's place in the same layout.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.LoginRepository
import app.dalnerio.viewmodel.LoginUserAuthCookiesJob
import app.dalnerio.viewmodel.LoginViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel
import app.dalnerio.viewmodel.registerUser
import app.dalnerio.viewmodel.verifyUser
import app.network.api.ApiInterface
import app.network.api.Resource
import auth.BaseFragment
import auth.BaseRepository
import com.obvomex.baselibrary.forgotPassword.ForgotPasswordListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.ProfileBinding
import dialog.ProgressDialogFragment
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch
import login.LoginListener
import themecolors.ThemeColor
import titlebar.TitleBarListener
import utils.gone
import utils.visible
import utils.visibleIf

/**
 * Sign in or register with the store. Login first checks that the account exists, then logs in; the observers
 * save the session, fetch the auth cookies and the profile, and leave. Also forgot password and the terms page.
 */
class LoginFragment : BaseFragment<LoginViewModel, ProfileBinding, LoginRepository>(), LoginListener,
    ForgotPasswordListener, TitleBarListener {

    /**
     * Scoped to the activity, so its isLoading state is shared with the activity's other
     * fragments; LoadingObserver reacts to it here.
     */
    val toggleStateViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * Assigned first in onViewCreated. api() and the forgot-password theme read it, so calling
     * either earlier throws UninitializedPropertyAccessException.
     */
    lateinit var defaultData: DefaultData
    /**
     * Must be assigned before onLoginSuccess runs, because that method builds the Authorization
     * value from its token_type and access_token.
     */
    lateinit var loginData: LoginData
    /**
     * Kept only so the forgot-password coroutine can dismiss the dialog when the call returns.
     */
    var loader: ProgressDialogFragment? = null

    /** Opened at start (splash or consent, before the home screen): a login then starts the home screen. */
    var fromStart = false

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = ProfileBinding.inflate(inflater, container, false)

    override fun createRepository() = LoginRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = LoginViewModel::class.java

    /**
     * Plain concatenation with no separator added: api("login") is api_v1_baseurl directly
     * followed by login, so the base must end with a slash.
     */
    private fun api(path: String) = defaultData.api_v1_baseurl + path

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Worked out again on every view creation from the host activity's type. Any activity
        // other than HomeActivity counts as a start.
        fromStart = requireActivity() !is HomeActivity
        binding.titleBar.setTitleBarHeading(getString(R.string.Login))
        binding.titleBar.setTitleBarListener(this)
        binding.loginView.listener = this
        // The terms link is shown only when termsUrl finds a URL; onTermsClick checks again before
        // it navigates.
        binding.loginView.termsVisible = termsUrl(requireContext()) != null
        binding.forgotPasswordView.listener = this
        binding.forgotPasswordView.themeColor = ThemeColor(defaultData.theme?.base_style?.button_color, 1f)
        // A screen coming back (e.g. from the terms page) shows no result of an earlier try.
        viewModel.loginResult.value = null
        viewModel.registerResult.value = null
        // Login and register results share one observer class, so a new account goes through the
        // same session steps as a login.
        viewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver(this))
        viewModel.registerResult.observe(viewLifecycleOwner, LoginResultObserver(this))
        viewModel.cookiesResult.observe(viewLifecycleOwner, ProfileFetchObserver(this))
        viewModel.profileResult.observe(viewLifecycleOwner, LoginObserver(this))
        toggleStateViewModel.isLoading.observe(viewLifecycleOwner, LoadingObserver(this))
        // On success the fields are read again at that moment, not at click time. The email is
        // trimmed and the password is not.
        viewModel.verifyUserResult.observe(viewLifecycleOwner) {
            when (it) {
                is Resource.Success -> viewModel.performLogin(api("login"),
                    hashMapOf("username" to binding.loginView.email.trim(), "password" to binding.loginView.password))
                is Resource.Failure -> {
                    // Hides the spinner that onPrimaryAction showed; the other paths leave hiding
                    // it to the observers.
                    binding.progressBar.gone()
                    Toasty.error(requireContext(), it.errorBody?.message ?: getString(R.string.some_error_occured)).show()
                    // No such account: offer to create it.
                    binding.loginView.isRegister = it.errorCode == 404
                }
                else -> {}
            }
        }
    }

    /** The session is saved: fetch the auth cookies, then (ProfileFetchObserver) the profile. */
    fun onLoginSuccess() {
        // Runs in the fragment's scope rather than the view's, so the job keeps going after the
        // view is destroyed. A token_type of Bearer and an access_token of abc give "Bearer abc".
        lifecycleScope.launch {
            LoginUserAuthCookiesJob(viewModel, api("auth-cookies"), "${loginData.token_type} ${loginData.access_token}").execute()
        }
    }

    override fun onPrimaryAction() {
        val email = binding.loginView.email.trim()
        val password = binding.loginView.password
        // Checked before the spinner appears, so empty input sends no request.
        if (email.isEmpty() || password.isEmpty()) {
            Toasty.error(requireContext(), getString(R.string.enterDetails)).show()
            return
        }
        binding.progressBar.visible()
        // Register mode skips verification. Login mode waits for verify-user, whose observer sends
        // the login.
        if (binding.loginView.isRegister) viewModel.registerUser(api("register"), email, password)
        else viewModel.verifyUser(api("verify-user"), email)
    }

    override fun onSecondaryAction() {
        // A 404 from verify-user also switches the view into register mode.
        binding.loginView.isRegister = !binding.loginView.isRegister
    }

    override fun onForgotPassword() = showForgotPassword(true)

    override fun onTermsClick() {
        termsUrl(requireContext())?.let { navigateTo(TermsConditionsFragment().apply { arguments = bundleOf("url" to it) }) }
    }

    /**
     * Keeps exactly one of the two views visible.
     */
    private fun showForgotPassword(show: Boolean) {
        binding.forgotPasswordView.visibleIf(show)
        binding.loginView.visibleIf(!show)
    }

    override fun onSubmit(email: String) {
        loader = ProgressDialogFragment().also { it.show(childFragmentManager, null) }
        val repository = viewModel.repository
        lifecycleScope.launch {
            // safeApiCall turns the call into a Resource. Only a Failure counts as an error; any
            // other result counts as a sent link.
            val result = BaseRepository.safeApiCall {
                repository.apiInterface.forgotPassword(api("forgot-password"), repository.buildHeaders(), hashMapOf("email" to email))
            }
            // Dismissed before either branch, so the dialog closes whether or not the call failed.
            loader?.dismiss()
            if (result is Resource.Failure) {
                Toasty.error(requireContext(), result.errorBody?.message ?: getString(R.string.some_error_occured)).show()
            } else {
                Toasty.success(requireContext(), getString(R.string.reset_link_sent), Toast.LENGTH_SHORT).show()
                showForgotPassword(false)
            }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // The first back press closes an open forgot-password panel; only a press with the panel
        // hidden leaves the screen.
        if (binding.forgotPasswordView.isVisible) showForgotPassword(false) else handleLeftButtonClick(button, this)
    }
}
