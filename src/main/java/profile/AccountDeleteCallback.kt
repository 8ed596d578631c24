package profile

import android.view.View
import app.dalnerio.android.network.ApiData
import app.dalnerio.viewmodel.BottomSheetViewModel

/** The delete sheet's answer: a confirmed delete (the caller's tag in [data]) deletes the signed-in account. */
class AccountDeleteCallback(private val owner: MyAccountFragment) : BottomSheetViewModel() {
    init {
        // Empty data is ignored and any non-empty value starts the delete; the observer is tied to
        // the view lifecycle, so construct this only once the owner's view exists.
        data.observe(owner.viewLifecycleOwner) { if (it.isNotEmpty()) refresh() }
    }

    override fun refresh() {
        // Without a stored login nothing happens and the progress bar stays hidden.
        val login = ApiData.getInstance().getLoginData(owner.requireContext()) ?: return
        owner.binding.progressBar.visibility = View.VISIBLE
        // A missing profile gives an empty email.
        val email = ApiData.getInstance().getUserProfileData(owner.requireContext())?.email.orEmpty()
        owner.viewModel.deleteUser(owner.defaultData.api_version_info?.api_ams_wc_get_user_profile?.apiUrl!!, email, password)
    }
}
