/*
 * Lists the options for one product variation under a title bar whose heading comes from the title
 * argument. The options are not fetched here: the fragment watches variantOptions on a view model
 * shared with the activity and rebuilds the list from each value. Of the title bar callbacks, only
 * the left button does anything.
 */
package profile

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.dalnerio.android.R
import app.dalnerio.repository.ProductDetailsRepository
import app.dalnerio.viewmodel.ProductDetailViewModel
import auth.BaseFragment
import auth.ListAdapter
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentVariationSelectionBinding
import titlebar.TitleBarListener
import app.network.api.ApiInterface

class VariationSelectionFragment :
    BaseFragment<ProductDetailViewModel, FragmentVariationSelectionBinding, ProductDetailsRepository>() {

    /**
     * Scoped to the activity, so every fragment in the same activity reading it sees the same
     * variantOptions. It is separate from the fragment's own viewModel.
     */
    val variationViewModel by activityViewModels<ProductDetailViewModel>()

    override fun getApplication(): Application {
        return requireActivity().application
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentVariationSelectionBinding {
        return FragmentVariationSelectionBinding.inflate(inflater, container, false)
    }

    override fun createRepository(): ProductDetailsRepository {
        val apiInterface = this.getService<ApiInterface>()
        return ProductDetailsRepository(apiInterface)
    }

    override fun getViewModelClass(): Class<ProductDetailViewModel> {
        return ProductDetailViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // Without a title argument the heading is empty; with no arguments at all it stays
            // unchanged.
            binding.amsTitleBar.setTitleBarHeading(it.getString("title") ?: "")
        }

        // Every emission replaces the layout manager and adapter. The rows come from the pair's
        // first item, while OptionRowBinder gets the whole pair and this fragment.
        variationViewModel.variantOptions.observe(viewLifecycleOwner) {
            binding.rvVariations.layoutManager = LinearLayoutManager(requireContext())
            binding.rvVariations.adapter = ListAdapter(
                R.layout.layout_item_variation_option,
                it.first,
                OptionRowBinder(it, this)
            )
        }

        binding.amsTitleBar.setTitleBarListener(object : TitleBarListener {
            fun onTitleBarBack() {

            }

            fun onTitleBarReset() {


            }

            // The only callback with behaviour: the pressed button and this fragment go to
            // handleLeftButtonClick.
            override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
                handleLeftButtonClick(button, this@VariationSelectionFragment)
            }

            fun onSubtitleChanged(text: String?) {

            }

            override fun onRightButtonClick(button: AMSTitleBar.RightButton) {

            }
        })
    }

}
