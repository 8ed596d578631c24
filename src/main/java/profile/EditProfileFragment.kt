/*
 * Shows a profile edit form filled in from fragment arguments and reacts to the result of saving
 * it. createBinding inflates the layout and looks up each required child view. It returns a
 * FragmentEditProfileBinding, or throws with the name of the first view it could not find.
 * onViewCreated loads cached default and login data through ApiData, sets up the title bar, hands
 * the save button to SaveProfileClickListener and fills the three text fields. It then observes
 * editLiveData on the ProfileViewModel: a success stores the returned profile as JSON, sets
 * isSuccess on the activity-scoped toggleStateViewModel and removes this fragment, while a failure
 * shows an error toast.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import auth.BaseRepository
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import databinding.FragmentEditProfileBinding
import app.dalnerio.repository.ProfileRepository
import titlebar.TitleBarListener
import es.dmoral.toasty.Toasty
import app.dalnerio.viewmodel.ProfileViewModel
import app.dalnerio.viewmodel.ToggleStateViewModel

class EditProfileFragment : BaseFragment<ProfileViewModel, FragmentEditProfileBinding, BaseRepository>(), TitleBarListener {

    companion object {
        const val DEFAULT_FLAG = 0
    }
    
    /**
     * Obtained with activityViewModels, so the instance belongs to the host activity and the
     * isSuccess value set after a successful save outlives this fragment's removal.
     */
    val toggleStateViewModel: ToggleStateViewModel by activityViewModels()
    /**
     * Both stay null until onViewCreated reads them from ApiData with the current context.
     */
    var defaultData: DefaultData? = null
    var loginData: LoginData? = null

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * Lookups run in a fixed order and stop at the first absent view. Example: if et_first_name is
     * missing, id was last set to R.id.et_first_name, so the thrown message carries that view's
     * resource name even though the title bar, save button and email field were found.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentEditProfileBinding {
        val view = inflater.inflate(R.layout.fragment_edit_profile, container, false)

        // Tracks the view that was looked up last so a missing one can be reported
        var id = R.id.ams_title_bar
        val titleBar: AMSTitleBar? = ViewBindings.findChildViewById(view, R.id.ams_title_bar)
        if (titleBar != null) {
            id = R.id.btn_save
            val btnSave: AppCompatButton? = ViewBindings.findChildViewById(view, R.id.btn_save)
            if (btnSave != null) {
                id = R.id.et_email
                val etEmail: TextInputEditText? = ViewBindings.findChildViewById(view, R.id.et_email)
                if (etEmail != null) {
                    id = R.id.et_first_name
                    val etFirstName: TextInputEditText? = ViewBindings.findChildViewById(view, R.id.et_first_name)
                    if (etFirstName != null) {
                        id = R.id.et_last_name
                        val etLastName: TextInputEditText? = ViewBindings.findChildViewById(view, R.id.et_last_name)
                        if (etLastName != null) {
                            id = R.id.progress_bar
                            val progressBar: ProgressBar? = ViewBindings.findChildViewById(view, R.id.progress_bar)
                            if (progressBar != null) {
                                id = R.id.til_email_name
                                val tilEmailName: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.til_email_name)
                                if (tilEmailName != null) {
                                    id = R.id.til_first_name
                                    val tilFirstName: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.til_first_name)
                                    if (tilFirstName != null) {
                                        id = R.id.til_last_name
                                        val tilLastName: TextInputLayout? = ViewBindings.findChildViewById(view, R.id.til_last_name)
                                        if (tilLastName != null) {
                                            // The inflated root must be a ConstraintLayout or the
                                            // cast throws ClassCastException, and the arguments
                                            // must keep the order the binding constructor
                                            // declares.
                                            return FragmentEditProfileBinding(
                                                view as ConstraintLayout,
                                                titleBar,
                                                btnSave,
                                                etEmail,
                                                etFirstName,
                                                etLastName,
                                                progressBar,
                                                tilFirstName,
                                                tilLastName,
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full package:type/entry form, which becomes part of the
        // NullPointerException message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun createRepository(): BaseRepository {
        // remoteDataSource builds the ApiInterface implementation that the returned
        // ProfileRepository is constructed with.
        val api = remoteDataSource.buildApi(ApiInterface::class.java)
        return ProfileRepository(api)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null arguments bundle or an absent key leaves the matching field blank instead of
        // throwing.
        val firstName = arguments?.getString("first_name") ?: ""
        val lastName = arguments?.getString("last_name") ?: ""
        val email = arguments?.getString("email", "") ?: ""

        // Every read through ApiData.getInstance() is preceded by creating ApiData when instance
        // is null, and the same check repeats before the save in the observer.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.getInstance().getDefaultData(requireContext())

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        loginData = ApiData.getInstance().getLoginData(requireContext())

        (binding as FragmentEditProfileBinding).run {
            titleBar.setTitleBarHeading(getString(R.string.my_profle))

            titleBar.setTitleBarListener(this@EditProfileFragment)
            titleBar.leftButton = AMSTitleBar.LeftButton.BACK

            btnSave.setOnClickListener(SaveProfileClickListener(2, this@EditProfileFragment))

            etFirstName.setText(firstName)
            etLastName.setText(lastName)
            etEmail.setText(email)
        }

        (viewModel as ProfileViewModel).editLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                (binding as FragmentEditProfileBinding).progressBar.visibility = View.GONE
                when (it) {
                    is Resource.Success -> {
                        Toasty.success(requireContext(), getString(R.string.profile_update_success), 1).show()

                        if (ApiData.instance == null) {
                            ApiData.instance = ApiData()
                        }
                        // Gson turns the success payload it.value into the JSON string that
                        // saveUserProfileData stores.
                        ApiData.getInstance().saveUserProfileData(
                            requireContext(),
                            Gson().toJson(it.value)
                        )
                        // Set before the fragment is removed, and because the ViewModel is
                        // activity-scoped the flag can still be read afterwards.
                        toggleStateViewModel.isSuccess.value = true
                        (requireActivity() as HomeActivity).removeFragment(this@EditProfileFragment)
                        return@observe
                    }

                    is Resource.Failure -> {
                        // If errorBody is null, the safe call yields null and toString turns it
                        // into the text "null" shown in the toast.
                        Toasty.error(requireContext(), it.errorBody?.message.toString()).show()
                        return@observe
                    }

                    else -> return@observe
                }
            }
        }
    }

    fun onDataLoaded() {}

    fun onClearState() {}

    fun onErrorMessage(message: String) {}

    /**
     * Back presses from the title bar reach here because onViewCreated registered this fragment as
     * its listener.
     */
    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {}

}
