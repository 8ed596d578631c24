/*
 * Loads the store's full category list once from one url and shows only the categories whose
 * parent is this screen's parent id, in a two-column grid. The observer keeps the full list so
 * that a tap can check whether the tapped category has children. A category with children opens
 * another CategoryFragment with the same url and the category id as its parent. Any other category
 * opens a ProductListFragment built by productList.
 */
package profile

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.productCategory.ProductCategoryResponse
import app.dalnerio.repository.ProductCategoryRepository
import app.dalnerio.viewmodel.ProductCategoriesCoroutine
import app.dalnerio.viewmodel.ProductCategoryViewModel
import app.network.api.ApiInterface
import app.network.api.Resource
import app.rating.AppUtils
import auth.BaseFragment
import auth.ListAdapter
import coil.load
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentCategoryBinding
import kotlinx.coroutines.launch
import titlebar.TitleBarListener
import utils.fromHtml
import utils.gone
import utils.visibleIf

/**
 * The store's product categories (args `category_url`, `category_title`; `parent` for a sub-level):
 * a category with sub-categories opens them, any other opens its products.
 */
class CategoryFragment :
    BaseFragment<ProductCategoryViewModel, FragmentCategoryBinding, ProductCategoryRepository>(), TitleBarListener {

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentCategoryBinding.inflate(inflater, container, false)

    override fun createRepository() = ProductCategoryRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ProductCategoryViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Opened as a tab it has no arguments: all categories of the store.
        val url = arguments?.getString("category_url")
            ?: "${ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_all_categories?.apiUrl}?category="
        // getInt returns 0 when the key is absent, so a screen opened without arguments shows the
        // categories with parent 0.
        val parent = arguments?.getInt("parent") ?: 0
        binding.amsTitleBar.setTitleBarHeading(arguments?.getString("category_title") ?: getString(R.string.product_categories))
        binding.amsTitleBar.setTitleBarListener(this)
        binding.rvCategories.layoutManager = GridLayoutManager(requireContext(), 2)
        // Each emission hides the progress bar. A result that is not Success is treated as an
        // empty list, which shows tvNoData.
        viewModel.categoriesLiveData.observe(viewLifecycleOwner) { result ->
            binding.progressBar.gone()
            val all = (result as? Resource.Success)?.value.orEmpty()
            // For example, parent 0 keeps the top-level categories, and parent 12 keeps only the
            // children of category 12.
            val shown = all.filter { it.parent == parent }
            binding.tvNoData.visibleIf(shown.isEmpty())
            // A new adapter is set on every emission, so the grid always matches the latest
            // result.
            binding.rvCategories.adapter = ListAdapter(R.layout.layout_item_category, shown) { _, category, _, row ->
                row.requireViewById<TextView>(R.id.tv_category_name).text = category.name.fromHtml()
                // The medium image is preferred and src is the fallback. The placeholder covers
                // both loading and failure.
                row.requireViewById<ImageView>(R.id.iv_category).load(category.image?.medium ?: category.image?.src) {
                    placeholder(R.drawable.img_placeholder)
                    error(R.drawable.img_placeholder)
                }
                // Children are looked up in the full list, not in the filtered one, because a
                // category's children are never among its siblings.
                row.setOnClickListener { open(category, all.any { it.parent == category.id }, url) }
            }
        }
        // Runs on the fragment's lifecycleScope rather than the view's.
        lifecycleScope.launch { ProductCategoriesCoroutine(viewModel, url)() }
    }

    private fun open(category: ProductCategoryResponse, hasChildren: Boolean, url: String) {
        val title = category.name.fromHtml()
        // With children the tap pushes the sub-level and returns, so only one screen is opened.
        if (hasChildren) {
            navigateTo(CategoryFragment().apply {
                arguments = Bundle().apply {
                    putString("category_url", url)
                    putString("category_title", title)
                    putInt("parent", category.id)
                }
            })
            return
        }
        // A category without children goes straight to its products.
        navigateTo(productList(requireContext(), category.id, title))
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    companion object {
        /** The products of category [id], titled [title], in the store's default sort order. */
        fun productList(context: Context, id: Int, title: String) = ProductListFragment().apply {
            val apiInfo = ApiData.getInstance().getDefaultData(context).api_version_info
            // getSortOrder returns a pair: the first value becomes order_by and the second becomes
            // order.
            val sort = AppUtils.getSortOrder(ApiData.getInstance().getSettingsData(context))
            arguments = Bundle().apply {
                putString("productListTitle", title)
                // The product url carries both the category id and its title as query parameters.
                putString("product_url", "${apiInfo?.api_ams_wc_get_search_products?.apiUrl}?category=$id&category_title=$title")
                putString("filter_url", apiInfo?.api_ams_wc_get_product_attributes_and_terms?.apiUrl)
                putString("order", sort.second)
                putString("order_by", sort.first)
                putBoolean("is_sticky", true)
            }
        }
    }
}
