/*
 * Shows a fetched page detail response for the post detail fragment, either by opening its link in
 * a web view or by filling the page list with a title row and a content row. The progress bar is
 * hidden for every result. A network failure shows the timeout image, and an empty response
 * changes nothing further.
 */
package profile

import android.os.Bundle
import androidx.lifecycle.Observer
import app.pagelist.ui.PageAdapter
import app.pagelist.ui.PageState
import app.dalnerio.android.network.models.pageDetailResponse.PageDetailResponse
import app.dalnerio.android.ui.activities.HomeActivity
import app.network.api.Resource
import utils.fromHtml
import utils.gone
import utils.visible

class PageDetailObserver(private val fragment: PostDetailFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        resource ?: return
        binding.progressBar.gone()
        if (resource is Resource.Success) {
            binding.ivTimeout.gone()
            val value = resource.value as PageDetailResponse
            if (value.isNotEmpty()) {
                val enableWebView =
                    fragment.defaultData.theme?.app_settings?.cms_settings?.enable_web_view_interface_bool
                // With no web view setting, nothing is shown beyond hiding the progress bar and
                // timeout image.
                if (enableWebView != null) {
                    if (enableWebView.toInt() == 1) {
                        val webViewFragment = WebViewFragment()
                        val bundle = Bundle()
                        bundle.putString("url", value[0].link)
                        webViewFragment.arguments = bundle
                        (this.fragment.requireActivity() as HomeActivity).setCurrentFragment(this.fragment)
                        this.fragment.navigateTo(webViewFragment)
                    } else {
                        val pageAdapter = PageAdapter()
                        val titleItem = PageState()
                        // Only the first response entry is shown: its title, passed through
                        // fromHtml, goes in a status 1 row at position 0, and its rendered content
                        // goes in a status 14 row at position 1.
                        titleItem.pageStatus = 1
                        titleItem.title = value[0].title.rendered.fromHtml()
                        pageAdapter.addPage(0, titleItem)
                        val contentItem = PageState()
                        contentItem.pageStatus = 14
                        if (!value.isNullOrEmpty()) contentItem.title = value[0].content.rendered
                        pageAdapter.addPage(1, contentItem)
                        binding.pageList.setViewAdapter(pageAdapter)
                        binding.pageList.refresh()
                    }
                }
            }
        } else if (resource is Resource.Failure) {
            if (resource.isNetworkError) {
                binding.ivTimeout.visible()
            }
        }
    }

    private val binding get() = fragment.binding
}
