/*
 * Saves the auth cookies from a successful response as JSON. After any non-null result, success or
 * failure, it asks the view model to fetch the user profile.
 */
package profile

import androidx.lifecycle.Observer
import app.dalnerio.android.network.ApiData
import com.google.gson.Gson
import app.network.api.Resource

class ProfileFetchObserver(val fragment: LoginFragment) : Observer<Resource<Any?>?> {
    override fun onChanged(result: Resource<Any?>?) {
        result?.let {
            when (it) {
                is Resource.Success<*> -> {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.getInstance().saveAuthCookies(fragment.requireContext(), Gson().toJson(it.value))
                }

                is Resource.Failure -> {
                }
            }

            fragment.viewModel.apply {
                // The token joins the type and the access token with a space, for example "Bearer
                // abc". The !! throws if default data has no profile URL.
                fetchUserProfile(
                    api = fragment.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
                    token = "${fragment.loginData.token_type} ${fragment.loginData.access_token}"
                )
            }
        }
    }
}
