/*
 * Shows AmsItem entries from a paged flow in list or grid form, opens a chosen app after saving
 * its client credentials, and handles logout. The fragment is the search listener of its view
 * model and the listener of myAppsView; both are set in onViewCreated before the list collector
 * starts. Credentials are kept in AppConstants fields and in the CMS_SHARED_PREFERENCES file,
 * where "0" or an empty value counts as none saved. Logout runs after a Success on logoutLiveData
 * or after a login error, and it clears stored tokens before restarting MainActivity in a new
 * task.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.android.ui.activities.MainActivity
import auth.BaseFragment
import config.ApiUrls
import config.AppConstants
import databinding.MyAppsBinding
import kotlinx.coroutines.launch
import app.dalnerio.listener.SearchListener
import logging.Logger
import myapp.AmsItem
import myapp.MyAppsListener
import app.dalnerio.repository.MyAppsRepository
import app.rating.AppUtils
import app.dalnerio.viewmodel.MyAppsViewModel

class MyAppsFragment : BaseFragment<MyAppsViewModel, MyAppsBinding, MyAppsRepository>(), SearchListener, MyAppsListener {

    override fun getViewModelClass(): Class<MyAppsViewModel> {
        return MyAppsViewModel::class.java
    }

    override fun getApplication(): Application = requireActivity().application


    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): MyAppsBinding {
        return MyAppsBinding.inflate(inflater, container, false)
    }

    override fun createRepository() =
        MyAppsRepository(remoteDataSource.buildApi(ApiInterface::class.java, ApiUrls.adminApiUrl))

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (viewModel as MyAppsViewModel).searchListener = this

        val myAppsView = (binding as MyAppsBinding).myAppsView
        myAppsView.setListener(this)

        // List collection starts by default; grid collection starts only when the view calls
        // setupGridView.
        setupListView()


        // A Resource.Success ends the session through logout, and every other state is ignored.
        val observer = Observer<Resource<*>> { state ->
            when (state) {
                is Resource.Success -> {
                    logout()
                }

                else -> {
                }
            }
        }
        (viewModel as MyAppsViewModel).logoutLiveData.observe(viewLifecycleOwner, observer)

    }

    /**
     * Saves the tapped item's id, secret and name, then opens MainActivity; each !! throws if that
     * field of the item is null.
     */
    override fun onItemClick(amsItem: AmsItem) {
        AppUtils.saveCredentials(
            requireContext(), amsItem.clientId!!, amsItem.clientSecret!!, amsItem.appName!!
        )
        val intent = Intent(context, MainActivity::class.java)
        requireContext().startActivity(intent)
    }

    /**
     * Example: after logout, client_id and client_secret both hold "0", so the AppConstants values
     * are saved with an empty name. If client_id holds "abc", nothing is saved, and if only the
     * secret is set, nothing is saved either. MainActivity opens in every case.
     */
    override fun checkCredentialsAndOpen() {
        val savedClientId = requireContext()
            .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("client_id", "").toString()
        // Fall back to the current credentials when none are stored
        if (savedClientId == "0" || savedClientId.isEmpty()) {
            val savedClientSecret = requireContext()
                .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                .getString("client_secret", "").toString()
            if (savedClientSecret == "0" || savedClientSecret.isEmpty()) {
                AppUtils.saveCredentials(
                    requireContext(),
                    AppConstants.clientId,
                    AppConstants.clientSecret,
                    ""
                )
            }
        }
        val intent = Intent(context, MainActivity::class.java)
        startActivity(intent)
    }

    /**
     * A login error ends the session the same way a successful logout does.
     */
    override fun onLoginError() {
        Logger.log(
            MyAppsFragment::class.java.name,
            "-------------inside on login error------------------"
        )
        logout()
    }


    /**
     * Submitting search stores the text as the view model searchText and hides the keyboard if the view
     * and activity still exist.
     */
    override fun onSearchSubmit(text: String) {
        (viewModel as MyAppsViewModel).searchText = text
        // Copying the view and activity properties into locals lets the null checks smart-cast
        // them.
        val view = view
        if (view != null) {
            val activity = activity
            if (activity != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    override fun onSearchCleared() {
    }

    /**
     * Hides the keyboard when possible, then resets searchText to empty whether or not the view
     * still exists.
     */
    override fun clearSearchInput() {
        val view = view
        if (view != null) {
            val activity = activity
            if (activity != null) {
                val imm =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
        (viewModel as MyAppsViewModel).searchText = ""
    }


    override fun openWebsite() {
        AppUtils.openLink(requireContext(), "https://app.appbuilder.example/")
    }

    override fun setupListView() {
        // Collects in the view's lifecycleScope, so collection ends with the view; each call starts
        // another collector.
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModel as MyAppsViewModel).appsFlow.collect(ListItemsCollector(this@MyAppsFragment))
        }
    }


    /**
     * Works like setupListView but feeds the grid adapter; each call launches another collector on
     * the same appsFlow.
     */
    override fun setupGridView() {
        viewLifecycleOwner.lifecycleScope.launch {
            (viewModel as MyAppsViewModel).appsFlow.collect(GridItemsCollector(this@MyAppsFragment))
        }
    }


    /**
     * Runs in the view model's scope, so the request outlives this view; the onViewCreated
     * observer reacts when logoutLiveData gets a Success.
     */
    override fun requestLogout() {
        (viewModel as MyAppsViewModel).apply {
            viewModelScope.launch {
                myAppsLogoutCoroutine()
            }
        }
    }

    /**
     * Clears the in-memory token and credentials first, then removes the stored cookies and admin
     * token, marks the saved credentials as absent, and finally restarts MainActivity.
     */
    fun logout() {
        Logger.log(MyAppsFragment::class.java.name, "Inside logout success")
        AppConstants.adminToken = ""
        AppConstants.clientId = ""
        AppConstants.clientSecret = ""
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .remove("auth_cookies").apply()
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .edit()
            .remove("admin_token").apply()


        // Stored "0" values are what checkCredentialsAndOpen treats as no saved credentials.
        context?.let {
            AppUtils.saveCredentials(
                it,
                "0",
                "0",
                ""
            )
        }
        val intent = Intent(requireContext(), MainActivity::class.java)
        // NEW_TASK combined with CLEAR_TASK removes every existing activity in the task, so back
        // cannot return to signed-in screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    companion object {
        private const val FLAG = 0
    }

}
