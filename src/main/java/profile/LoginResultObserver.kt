/*
 * Handles the login response. On success it records the login in preferences, saves the login data
 * through ApiData and then tells the fragment. On failure it shows an error toast and hides the
 * progress bar.
 */
package profile

import android.content.Context
import android.view.View
import androidx.lifecycle.Observer
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.login.LoginData
import com.google.gson.Gson
import app.network.api.Resource
import es.dmoral.toasty.Toasty

class LoginResultObserver(val fragment: LoginFragment) : Observer<Resource<Any?>?> {
    override fun onChanged(result: Resource<Any?>?) {
        result?.let {
            when (it) {
                is Resource.Success<*> -> {
                    // Stored on the fragment because ProfileFetchObserver later builds the auth
                    // token from it.
                    fragment.loginData = it.value as LoginData
                    val sharedPrefs = fragment.requireContext()
                        .getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    val sharedPrefsEdit = sharedPrefs.edit()

                    sharedPrefsEdit.putBoolean("isLoggedIn", true)
                    // apply writes the flag in the background without blocking the UI thread.
                    sharedPrefsEdit.apply()

                    // The shared ApiData instance is created on first use, so getInstance below
                    // has one to return.
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.getInstance().saveLoginData(
                        fragment.requireContext(), Gson().toJson(fragment.loginData)
                    )
                    // Called last, so the login data is already saved when the fragment reacts.
                    fragment.onLoginSuccess()
                }

                is Resource.Failure -> {
                    Toasty.normal(
                        fragment.requireContext(),
                        it.errorBody?.message ?: fragment.getString(R.string.some_error_occured)
                    ).show()
                    fragment.binding.progressBar.visibility = View.GONE
                }

            }
        }
    }
}
