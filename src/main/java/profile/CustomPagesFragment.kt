/*
 * Requests the custom pages from api_v1_baseurl + "custom-pages" through the view model. The
 * results arrive through customCategories and go to CustomPageListObserver, which receives this
 * fragment. Tapping a page opens WebViewFragment with the page's link as its "url" argument.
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
import app.dalnerio.viewmodel.getCustomCategories
import app.network.api.ApiInterface
import app.pagelist.ui.CustomPageItem
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.CustomPagesBinding
import titlebar.TitleBarListener

/** The store's custom page list (`postTitle` heads it); a page opens its link. */
class CustomPagesFragment : BaseFragment<CategoryViewModel, CustomPagesBinding, CategoryRepository>(), TitleBarListener {
    /**
     * Starts empty and its entries may be null.
     */
    var items: MutableList<CustomPageItem?> = mutableListOf()

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = CustomPagesBinding.inflate(inflater, container, false)

    override fun createRepository() = CategoryRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = CategoryViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBar.setTitleBarHeading(arguments?.getString("postTitle") ?: getString(R.string.pages))
        binding.titleBar.setTitleBarListener(this)
        binding.pageList.onItemClick = { navigateTo(WebViewFragment().apply { arguments = bundleOf("url" to it.link) }) }
        // Tied to viewLifecycleOwner, so the observer is removed with the view.
        viewModel.customCategories.observe(viewLifecycleOwner, CustomPageListObserver(this))
        // The request is made after the observer is registered on the same view model.
        viewModel.getCustomCategories(ApiData.getInstance().getDefaultData(requireContext()).api_v1_baseurl + "custom-pages")
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)
}
