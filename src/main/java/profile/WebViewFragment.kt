/*
 * An in-app browser that loads the "url" argument in a WebView with JavaScript on. Boolean
 * arguments choose which of two title bars shows, whether the view wraps its content, and whether
 * the free-plan banner shows. Both bars report to this fragment, whose left-button handler walks
 * back through web history before handing BACK to the base fragment.
 */
package profile

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.WebViewRepository
import app.dalnerio.viewmodel.WebViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentWebViewBinding
import titlebar.TitleBarListener
import utils.gone
import utils.visibleIf

/**
 * The in-app browser for `url`. `disable_webview_header` hides its own bar, `show_home_header` shows the store's,
 * `fromBottom` makes the left button the menu, `is_nested_webview` sizes it to its page inside the dashboard, and the
 * free-plan banner shows on stores without white label unless `show_free_plan` is false.
 */
class WebViewFragment : BaseFragment<WebViewModel, FragmentWebViewBinding, WebViewRepository>(), TitleBarListener {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentWebViewBinding.inflate(inflater, container, false)

    override fun createRepository() = WebViewRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = WebViewModel::class.java

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments act as an empty bundle, so every flag takes its default (false, except
        // show_free_plan true) and the URL is "".
        val args = arguments ?: Bundle()
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // The same left-button kind is applied to both bars.
        val left = if (args.getBoolean("fromBottom")) AMSTitleBar.LeftButton.MENU else AMSTitleBar.LeftButton.BACK
        binding.webTitleBar.visibleIf(!args.getBoolean("disable_webview_header"))
        binding.webTitleBar.leftButton = left
        binding.webTitleBar.listener = this
        binding.homeHeader.visibleIf(args.getBoolean("show_home_header"))
        binding.homeHeader.leftButton = left
        // The heading is empty when the theme has no app name.
        binding.homeHeader.setTitleBarHeading(defaultData.theme?.base_style?.header_app_name ?: "")
        binding.homeHeader.setTitleBarListener(this)
        // The banner needs both the flag and a white-label status of exactly 0; missing theme data
        // hides it.
        binding.rlFreePlan.visibleIf(args.getBoolean("show_free_plan", true) && defaultData.theme?.subscription_add_ons?.white_label_feature?.status == 0)
        // The banner opens the link in an external app through an ACTION_VIEW intent.
        binding.rlFreePlan.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app-platform.example/"))) }
        // For nested use, the parent loses its weight and both parent and WebView wrap their
        // content, so the page's own height sizes them. The parent must use
        // LinearLayout.LayoutParams, or the cast fails.
        if (args.getBoolean("is_nested_webview")) {
            (binding.webView.parent as View).updateLayoutParams<LinearLayout.LayoutParams> { height = ViewGroup.LayoutParams.WRAP_CONTENT; weight = 0f }
            binding.webView.updateLayoutParams { height = ViewGroup.LayoutParams.WRAP_CONTENT }
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Runs after each page load: the spinner hides and the bar takes the page title, or ""
            // when the page has none.
            override fun onPageFinished(view: WebView, url: String?) {
                binding.progressBar.gone()
                binding.webTitleBar.setTitle(view.title ?: "")
            }
        }
        binding.webView.loadUrl(args.getString("url") ?: "")
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        // BACK first steps back through the WebView's history and leaves the screen only when
        // there is none. MENU always goes to the base handler.
        if (button == AMSTitleBar.LeftButton.BACK && binding.webView.canGoBack()) binding.webView.goBack()
        else handleLeftButtonClick(button, this)
    }
}
