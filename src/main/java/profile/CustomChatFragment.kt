/*
 * Reads the customer-support modules from the stored default data and loads the link of the first
 * module whose module_status is 1 into the web view. The heading comes from the chat setting's
 * profile text, and falls back to the chat string.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import databinding.FragmentSimpleWebViewBinding

/** Chat with the store: the first active customer-support module's link, in a web view. */
class CustomChatFragment : BaseFragment<ConsentViewModel, FragmentSimpleWebViewBinding, SplashRepository>() {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentSimpleWebViewBinding.inflate(inflater, container, false)

    override fun createRepository() = SplashRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ConsentViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val support = ApiData.getInstance().getDefaultData(requireContext()).theme?.subscription_add_ons?.customer_support_modules
        val link = support?.data?.firstOrNull { it.module_status == 1 }?.module_link
        binding.simpleWebview.run {
            setTitleHeading(support?.chatSetting?.chatLinkTextInProfile ?: getString(R.string.chat))
            // The url is assigned even when it is null.
            url = link
            // With no link, nothing is loaded and the loader is hidden so it does not spin
            // forever.
            if (link.isNullOrEmpty()) loaderView?.visibility = View.GONE else webView?.loadUrl(link)
        }
    }
}
