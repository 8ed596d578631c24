/*
 * Shows a password-change screen built on BaseFragment, supplying it with the view model class, a
 * ProfileRepository over the ApiInterface from remoteDataSource, and an inflated
 * ChangePasswordBinding. When the view is created it fills defaultData and loginData, sets up the
 * title bar with a back button, wires the save button through ActivityClickListener and observes
 * passwordLiveData. The fragment is its own TitleBarListener, so title bar taps come back to its
 * button callbacks.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.network.api.ApiInterface
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import auth.BaseFragment
import ui.clicks.ActivityClickListener
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.ChangePasswordBinding
import app.dalnerio.repository.ProfileRepository
import titlebar.TitleBarListener
import app.dalnerio.viewmodel.ProfileViewModel

/**
 * Screen for changing the account password; reads default and login data from ApiData once the
 * view exists.
 * Built from XML views (ChangePasswordBinding); [ChangePasswordFragment] is the Compose version,
 * opened from the account screen; this one is opened from the profile screen.
 */
class ChangePasswordViewsFragment : BaseFragment<ProfileViewModel, ChangePasswordBinding, ProfileRepository>(), TitleBarListener {
    @JvmField
    var defaultData: DefaultData? = null
    @JvmField
    var loginData: LoginData? = null

    override fun getApplication(): Application = requireActivity().application

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java


    override fun createRepository() =
        ProfileRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ChangePasswordBinding {
        return ChangePasswordBinding.inflate(inflater, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws a NullPointerException when no ApiData instance exists, before any title
        // bar or button setup below has run.
        val apiData = ApiData.getInstance()!!
        defaultData = apiData.getDefaultData(requireContext())
        loginData = apiData.getLoginData(requireContext())

        binding.titleBar.setTitleBarHeading(
            getString(R.string.change_password)
        )
        binding.titleBar.setTitleBarListener(this)
        binding.titleBar.leftButton = AMSTitleBar.LeftButton.BACK
        // Shared click handler; index 1 selects the save action
        binding.saveButton.setOnClickListener(ActivityClickListener(1, this))


        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and each onViewCreated adds a fresh one.
        viewModel.passwordLiveData.observe(viewLifecycleOwner, PasswordChangeObserver(this))

    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
    }

    /**
     * Only the left button reacts: handleLeftButtonClick gets the pressed button together with
     * this fragment.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }


    fun onFormReset() {
    }

    fun onPasswordUpdated() {
    }

    fun onStatusMessage(message: String?) {
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }

}
