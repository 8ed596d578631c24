/*
 * Reacts to the login result for LoginFragment. A null value only hides the progress bar. On
 * success the profile is first saved as JSON. After any non-null result, success or failure, the
 * observer leaves the login screen.
 */
package profile

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.ui.activities.HomeActivity
import com.google.gson.Gson
import app.network.api.Resource

class LoginObserver(private val fragment: LoginFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val result = value as Resource<*>?
        fragment.binding.progressBar.visibility = View.GONE
        if (result != null) {
            when (result) {
                is Resource.Success -> {
                    ApiData.getInstance().saveUserProfileData(
                        fragment.requireContext(),
                        Gson().toJson(result.value)
                    )
                }
                else -> {}
            }

            // From start-up it launches HomeActivity in a cleared task. Otherwise it marks
            // toggle-state loading and asks the host to remove the fragment, which requires the
            // host to be HomeActivity.
            if (!fragment.fromStart) {
                fragment.toggleStateViewModel.isLoading.value = true
                (fragment.requireActivity() as HomeActivity).removeFragment(fragment)
            } else {
                val activity = fragment.requireActivity()
                activity.startActivity(Intent(activity, HomeActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                })
                activity.finish()
            }
        }
    }
}
