package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.PostListRepository
import app.dalnerio.viewmodel.PostListViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import databinding.PostComposeListBinding
import kotlinx.coroutines.launch

/**
 * The paged posts (of `rest_base`, else the blog), filtered by the arguments PostDetailFragment passes on: `categories`,
 * `is_sticky`, `searchValue`, as a list or a grid (prefs blogViewType, switched by the two icons). A post opens in the
 * screen that holds this list.
 */
class PostComposeListFragment : BaseFragment<PostListViewModel, PostComposeListBinding, PostListRepository>() {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = PostComposeListBinding.inflate(inflater, container, false)

    override fun createRepository() = PostListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = PostListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        // Without arguments this lists the plain posts, unfiltered.
        val args = arguments ?: Bundle()
        val restBase = args.getString("rest_base")
        // A rest_base of "news" gives api_v1_baseurl + "news"; without one, api_v1_baseurl +
        // "posts".
        viewModel.url = defaultData.api_v1_baseurl + (restBase ?: "posts")
        args.getString("categories")?.let { viewModel.filters["categories"] = it }
        // sticky is added only when is_sticky is true; false leaves the filter out rather than
        // sending false.
        if (args.getBoolean("is_sticky")) viewModel.filters["sticky"] = true
        args.getString("searchValue")?.let { viewModel.filters["search"] = it }
        binding.postListView.onPostClick = {
            ((parentFragment as? BaseFragment<*, *, *>) ?: this).navigateTo(PostDetailFragment.screenFor(defaultData, it, restBase))
        }
        // A missing value gives "list"; any other stored value goes to showViewType as it is.
        val viewType = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("blogViewType", "list") ?: "list"
        binding.ivList.setOnClickListener { switchViewType("list") }
        binding.ivGrid.setOnClickListener { switchViewType("grid") }
        binding.postListView.showViewType(viewType, binding.ivList, binding.ivGrid)
        // Collection uses the view's lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { collectPostData() }
    }

    /** Shows the posts as [viewType] ("list" or "grid") and keeps it in prefs `blogViewType`, as BlogFragment's icons do. */
    private fun switchViewType(viewType: String) {
        // apply() writes in the background; the view switches at once without waiting for the
        // write.
        requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("blogViewType", viewType).apply()
        binding.postListView.showViewType(viewType, binding.ivList, binding.ivGrid)
    }
}
