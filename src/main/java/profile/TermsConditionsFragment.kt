/*
 * Shows a terms and conditions page in an AMSSimpleWebView, loading the address passed in the
 * fragment arguments under "url". The BaseFragment hooks supply the view binding, a
 * SplashRepository built on the remote ApiInterface, and the ConsentViewModel class. Back presses
 * are intercepted: inside HomeActivity the fragment removes itself, and elsewhere the activity's
 * back stack is popped.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.activity.OnBackPressedCallback
import app.network.api.ApiInterface
import app.dalnerio.android.ui.activities.HomeActivity
import auth.BaseFragment
import com.obvomex.baselibrary.webview.AMSSimpleWebView
import databinding.FragmentSimpleWebViewBinding
import logging.Logger
import app.dalnerio.repository.SplashRepository
import app.dalnerio.viewmodel.ConsentViewModel

class TermsConditionsFragment : BaseFragment<ConsentViewModel, FragmentSimpleWebViewBinding, SplashRepository>() {
    /**
     * Assigned in onViewCreated, and reading it earlier throws because it is lateinit.
     */
    lateinit var amsSimpleWebview: AMSSimpleWebView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSimpleWebViewBinding {
        return FragmentSimpleWebViewBinding.inflate(inflater, container, false)
    }

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createRepository(): SplashRepository {
        val apiInterface = remoteDataSource.buildApi(ApiInterface::class.java)
        return SplashRepository(apiInterface)
    }

    override fun getViewModelClass(): Class<ConsentViewModel> {
        return ConsentViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with this fragment as lifecycle owner keeps the callback active only while
        // the fragment is started and removes it when the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                try {
                    if (requireActivity() is HomeActivity) {
                        (requireActivity() as HomeActivity).removeFragment(this@TermsConditionsFragment)
                    } else {
                        requireActivity().supportFragmentManager.popBackStack()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            Logger.log("WebviewMain", "ActivityCreated")
            val bundle = arguments

            amsSimpleWebview = binding.simpleWebview
            amsSimpleWebview.setTitleHeading("Terms & Conditions")
            try {
                var mainUrl = bundle!!.getString("url")
                if (!URLUtil.isNetworkUrl(mainUrl)) {
                    mainUrl = "http://$mainUrl"
                }
                amsSimpleWebview.loadUrl(mainUrl)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    /**
     * Empty addresses are ignored. Otherwise the address is recorded on the view, the loader is
     * shown and the inner WebView starts loading.
     */
    fun AMSSimpleWebView.loadUrl(pageUrl: String?) {
        if (pageUrl!!.isNotEmpty()) {
            this.url = pageUrl
            this.loaderView!!.visibility = View.VISIBLE
            this.webView!!.loadUrl(pageUrl)
        }
    }
}
