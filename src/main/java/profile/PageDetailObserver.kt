package profile

import android.os.Bundle
import androidx.fragment.app.w0_2
import androidx.lifecycle.Observer
import app.pagelist.ui.PageAdapter
import app.pagelist.ui.PageState
import app.dalnerio.android.network.models.pageDetailResponse.PageDetailResponse
import app.dalnerio.android.ui.activities.HomeActivity
import databinding.PageDetailBinding
import app.network.api.Resource

class PageDetailObserver(private val fragment: PostDetailFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>?) {
        // A null resource is ignored entirely.
        resource ?: return
        // The progress bar is handled on every non-null result, success or error.
        w0_2.Y0(binding.progressBar)
        if (resource is Resource.Success) {
            w0_2.Y0(binding.ivTimeout)
            val value = resource.data as PageDetailResponse
            // An empty response leaves the screen as it is, so only the first page entry is ever
            // read.
            if (value.isNotEmpty()) {
                val enableWebView =
                    fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                // When the web view setting is missing, nothing is shown for this page.
                if (enableWebView != null) {
                    if (w0_2.b1(enableWebView.toInt())) {
                        val fragment = WebViewFragment()
                        val bundle = Bundle()
                        bundle.putString("url", value[0].link)
                        fragment.arguments = bundle
                        (this.fragment.requireActivity() as HomeActivity).setCurrentFragment(this.fragment)
                        this.fragment.addFragment(fragment)
                    } else {
                        val pageAdapter = PageAdapter()
                        val titleItem = PageState()
                        // Status 1 is the title row at position 0 and status 14 is the content row
                        // at position 1; the adapter keeps this order.
                        titleItem.pageStatus = 1
                        titleItem.title = w0_2.x0(value[0].title.rendered)
                        pageAdapter.addItem(0, titleItem)
                        val contentItem = PageState()
                        contentItem.pageStatus = 14
                        // Content is set only when this check on the response passes; otherwise
                        // the content row is added with no title.
                        if (w0_2.Z0(value)) contentItem.title = value[0].content.rendered
                        pageAdapter.addItem(1, contentItem)
                        binding.pageView.setViewAdapter(pageAdapter)
                        binding.pageView.refresh()
                    }
                }
            }
        } else if (resource is Resource.Error) {
            if (resource.timeout) {
                w0_2.v1(binding.ivTimeout)
            }
        }
    }

    private val binding get() = fragment.binding as PageDetailBinding
}
