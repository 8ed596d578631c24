/*
 * Fills one paged list from a source that the arguments choose. One source is a JSON list stored
 * in shared preferences and wrapped once into static PagingData. The other is the view model's
 * paging flow against the pages endpoint with a search parameter. Both feed the same PostAdapter,
 * and a tap opens PostDetailFragment in page mode.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.pagesData.PagesDataItem
import app.dalnerio.listener.PagesListener
import app.dalnerio.repository.PageListRepository
import app.dalnerio.viewmodel.PagesViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.obvomex.baselibrary.custompost.PostAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentMorePagesBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import utils.fromHtml

/**
 * Pages, headed by `postTitle`: the dashboard's (prefs more_pages) when `open_more_pages`, else the site's pages that
 * match `searchValue`. A page opens its detail.
 */
class MorePagesFragment : BaseFragment<PagesViewModel, FragmentMorePagesBinding, PageListRepository>(), PagesListener, TitleBarListener {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentMorePagesBinding.inflate(inflater, container, false)

    override fun createRepository() = PageListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = PagesViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to an empty heading when no postTitle is given.
        binding.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: "")
        binding.titleBar.setTitleBarListener(this)
        // The row lambda returns a three-item list in which only the middle item, the HTML-decoded
        // title, is set.
        val adapter = PostAdapter<PagesDataItem>({ listOf(null, it.title.rendered.fromHtml(), null) }) {
            navigateTo(PostDetailFragment().apply {
                // pageId is sent as a string because the detail screen reads it with getString,
                // and fromPage picks the page branch there.
                arguments = bundleOf("pageId" to it.id.toString(), "postTitle" to it.title.rendered.fromHtml(), "fromPage" to true)
            })
        }
        binding.rvPages.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPages.adapter = adapter
        // Compared with true, so missing arguments lead to the search branch.
        if (arguments?.getBoolean("open_more_pages") == true) {
            // A missing preference falls back to "[]", which gives an empty list instead of a
            // null.
            val json = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", 0).getString("more_pages", null) ?: "[]"
            // The TypeToken keeps the List<Value> element type, which Gson cannot see through
            // erasure.
            val pages: List<Value> = Gson().fromJson(json, object : TypeToken<List<Value>>() {}.type)
            // Each Value keeps only its id, link and title. Static data is submitted with the
            // view's lifecycle.
            adapter.submitData(viewLifecycleOwner.lifecycle, PagingData.from(pages.map { PagesDataItem(id = it.id, link = it.link, title = it.title) }))
        } else {
            // The listener, URL and params must be set before the flow is collected on the last
            // line of this branch.
            viewModel.listener = this
            viewModel.url = ApiData.getInstance().getDefaultData(requireContext()).api_v1_baseurl + "pages"
            // A missing searchValue sends an empty search.
            viewModel.params["search"] = arguments?.getString("searchValue") ?: ""
            // collectLatest drops an older page set when a new one arrives, and collection stops
            // with the view.
            viewLifecycleOwner.lifecycleScope.launch { viewModel.pagingFlow.collectLatest { adapter.submitData(it) } }
        }
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)
}
