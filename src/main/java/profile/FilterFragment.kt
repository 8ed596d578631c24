/*
 * Reads the filter list from an activity-scoped ListViewModel shared with the product list and
 * shows it as a flat list of heading and checkbox rows. Ticking a box sets selected on the
 * SortItem itself. Apply turns the selected terms into a query string and posts it with the
 * filters to categoryLiveData, then pops this screen. Clear unticks everything and applies an
 * empty query.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dalnerio.android.R
import app.dalnerio.coupons.SortItem
import app.dalnerio.repository.ProductListRepository
import app.dalnerio.viewmodel.ListViewModel
import app.dalnerio.viewmodel.ProductListViewModel
import app.network.api.ApiInterface
import auth.BaseFragment
import auth.ListAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentFilterBinding
import titlebar.TitleBarListener
import utils.visibleIf

/**
 * The product list's filters: the attribute terms loaded by ProductListFragment, ticked on and
 * applied as "&filter_id=term,term" to the list query through ListViewModel.categoryLiveData.
 */
class FilterFragment : BaseFragment<ProductListViewModel, FragmentFilterBinding, ProductListRepository>(), TitleBarListener {

    /**
     * Activity-scoped, so it is the same instance the product list fills and reads.
     */
    private val listViewModel: ListViewModel by activityViewModels()

    override fun getApplication(): Application = requireActivity().application

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentFilterBinding.inflate(inflater, container, false)

    override fun createRepository() = ProductListRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun getViewModelClass() = ProductListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.filter))
        binding.amsTitleBar.setRightButton(AMSTitleBar.RightButton.CLEAR)
        binding.amsTitleBar.setTitleBarListener(this)
        binding.rvFilters.layoutManager = LinearLayoutManager(requireContext())
        listViewModel.filterLiveData.observe(viewLifecycleOwner) { filters ->
            // Each filter is a heading row followed by one row per term.
            val rows = filters.flatMap { listOf(it) + it.children.orEmpty() }
            binding.rvFilters.adapter = ListAdapter(R.layout.layout_item_filter, rows) { _, item, _, row ->
                val title = row.requireViewById<TextView>(R.id.tv_filter_title)
                val value = row.requireViewById<CheckBox>(R.id.cb_filter_value)
                // Headings are the items with a children list, and terms are the items without
                // one.
                title.visibleIf(item.children != null)
                value.visibleIf(item.children == null)
                title.text = item.subtitle
                value.text = item.subtitle
                // The old listener is removed before isChecked is set, so a recycled row does not
                // write its previous item.
                value.setOnCheckedChangeListener(null)
                value.isChecked = item.selected
                value.setOnCheckedChangeListener { _, checked -> item.selected = checked }
            }
        }
        // A null filter list applies as an empty one.
        binding.btnApply.setOnClickListener { apply(listViewModel.filterLiveData.value.orEmpty()) }
    }

    private fun apply(filters: List<SortItem>) {
        // For example, filter "color" with "red" and "blue" ticked gives "&color=red,blue".
        // Filters with nothing ticked add nothing, and the parts are joined with no separator.
        val query = filters.mapNotNull { filter ->
            filter.children.orEmpty().filter { it.selected }.takeIf { it.isNotEmpty() }
                ?.joinToString(",", "&${filter.title}=") { it.title.toString() }
        }.joinToString("")
        // The new ArrayList holds the same SortItem objects, with their selected flags.
        listViewModel.categoryLiveData.value = Pair(query, ArrayList(filters))
        // Pops back only after posting, so the list screen receives the new query.
        parentFragmentManager.popBackStack()
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(button, this)
    }

    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {
        val filters = listViewModel.filterLiveData.value.orEmpty()
        // After this reset, apply produces an empty query string.
        filters.forEach { filter -> filter.children?.forEach { it.selected = false } }
        apply(filters)
    }
}
