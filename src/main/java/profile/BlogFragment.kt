/*
 * Shows the posts of one REST base as a list or grid. onViewCreated reads the arguments and the
 * saved view type, then points the view model's url and search params at the endpoint. It then
 * starts BlogPostsLoader on the view's lifecycle scope. A post tap opens the detail screen built
 * from the default data, the tapped post and the same rest base.
 */
package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.CustomSearchRepository
import app.dalnerio.viewmodel.BlogViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentBlogBinding
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import ui.clicks.ActionClickListener
import ui.clicks.ActivityClickListener

/**
 * The posts of a custom post type (`rest_base`), those matching `searchValue` when `fromSearch`, as a list or a grid
 * (prefs blogViewType, switched by the two icons).
 */
class BlogFragment : BaseFragment<BlogViewModel, FragmentBlogBinding, CustomSearchRepository>(), TitleBarListener {
    /**
     * Starts as "list" and is replaced from preferences in onViewCreated before the first
     * applyViewType call; the two icon listeners receive this fragment.
     */
    @JvmField
    var blogViewType = "list"
    /**
     * Read through binding on each access, so it only works while the view exists.
     */
    val mAdapter get() = binding.postListView.postAdapter

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentBlogBinding.inflate(inflater, container, false)

    override fun createRepository() = CustomSearchRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = BlogViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val defaultData = ApiData.getInstance().getDefaultData(requireContext())
        val args = arguments ?: Bundle()
        // A missing or empty rest_base falls back to "posts", so with no arguments the url becomes
        // api_v1_baseurl + "posts".
        val restBase = args.getString("rest_base").orEmpty().ifEmpty { "posts" }
        binding.titleBar.setTitleBarHeading(args.getString("postTitle") ?: "")
        binding.titleBar.setTitleBarListener(this)
        // The elvis guards against a null stored value, so blogViewType is never null.
        blogViewType = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("blogViewType", "list") ?: "list"
        binding.ivList.setOnClickListener(ActionClickListener(2, this))
        binding.ivGrid.setOnClickListener(ActivityClickListener(2, this))
        // Applied before any loading, so the first render already uses the saved type.
        applyViewType()
        // The url and the search param must be set before the loader starts below.
        viewModel.url = defaultData.api_v1_baseurl + restBase
        // The search param is only added for searches; a missing searchValue becomes "".
        if (args.getBoolean("fromSearch")) viewModel.params["search"] = args.getString("searchValue", "")
        binding.postListView.onPostClick = { navigateTo(PostDetailFragment.screenFor(defaultData, it, restBase)) }
        // Launched on the view lifecycle, so the fetch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { BlogPostsLoader(this@BlogFragment).fetch() }
    }

    fun applyViewType() = binding.postListView.showViewType(blogViewType, binding.ivList, binding.ivGrid)

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)
}
