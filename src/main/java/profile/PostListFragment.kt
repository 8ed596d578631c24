/*
 * Shows the blog's categories fetched from the server and opens PostDetailFragment for a tapped
 * category. onViewCreated sets up the title bar from the arguments and wires the item clicks. It
 * then registers BlogCategoriesObserver on the view model's blogCategories before starting the
 * request, so the response reaches the list. The base fragment builds the binding, repository and
 * view model from the factory overrides here and supplies navigateTo.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.CategoryRepository
import app.dalnerio.viewmodel.CategoryViewModel
import app.dalnerio.viewmodel.getBlogCategories
import app.network.api.ApiInterface
import app.pagelist.ui.CustomPageItem
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentPostListBinding
import titlebar.TitleBarListener

/** The blog's categories, headed by `postTitle` (a bottom tab when `fromBottom`); a category opens its posts. */
class PostListFragment : BaseFragment<CategoryViewModel, FragmentPostListBinding, CategoryRepository>(), TitleBarListener {
    var items: MutableList<CustomPageItem> = mutableListOf()

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentPostListBinding.inflate(inflater, container, false)

    /**
     * The repository wraps the ApiInterface that the base fragment's remoteDataSource builds.
     */
    override fun createRepository() = CategoryRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = CategoryViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the blog string when there are no arguments or no postTitle.
        binding.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.blog))
        // Only an explicit true switches to the menu button; missing arguments keep the bar's
        // default left button.
        if (arguments?.getBoolean("fromBottom") == true) binding.titleBar.leftButton = AMSTitleBar.LeftButton.MENU
        binding.titleBar.setTitleBarListener(this)
        // The tapped item's id and title travel to the detail screen as "categories" and
        // "category_title".
        binding.pageList.onItemClick = {
            navigateTo(PostDetailFragment().apply { arguments = bundleOf("categories" to it.id, "category_title" to it.title) })
        }
        // The observer is registered before the request so the result is delivered. It is bound to
        // viewLifecycleOwner, so it stops when the view is destroyed.
        viewModel.blogCategories.observe(viewLifecycleOwner, BlogCategoriesObserver(this))
        // The base URL is concatenated as is, so api_v1_baseurl must end with a slash for
        // "blog-categories" to form a valid path.
        viewModel.getBlogCategories(ApiData.getInstance().getDefaultData(requireContext()).api_v1_baseurl + "blog-categories")
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)
}
