/*
 * Handles the edit-profile save tap. It validates the trimmed first and last names, marking each
 * empty one as a required field. When login data exists and both names are filled, it shows the
 * progress bar and asks the view model to update the profile, sending the names as a map with the
 * stored token as the authorization value.
 */
package profile

import android.view.View
import app.dalnerio.android.R

/** Edit profile's save (kind 2): both names are required, then the profile is updated on the server. */
class SaveProfileClickListener(kind: Int, private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val binding = fragment.binding
        val firstName = binding.etFirstName.text.toString().trim()
        val lastName = binding.etLastName.text.toString().trim()
        // Both errors are set or cleared before any early return, so every empty field is flagged
        // at once and corrected fields lose their error.
        binding.tilFirstName.error = if (firstName.isEmpty()) fragment.getString(R.string.required_field) else null
        binding.tilLastName.error = if (lastName.isEmpty()) fragment.getString(R.string.required_field) else null
        // Without stored login data nothing is sent, though the field errors are already updated.
        val loginData = fragment.loginData ?: return
        if (firstName.isEmpty() || lastName.isEmpty()) return
        binding.progressBar.visibility = View.VISIBLE
        // The authorization value joins token type and token with a space, for example "Bearer
        // abc".
        fragment.viewModel.updateProfile(
            fragment.defaultData?.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!,
            "${loginData.token_type} ${loginData.access_token}",
            hashMapOf<String, Any>("first_name" to firstName, "last_name" to lastName)
        )
    }
}
