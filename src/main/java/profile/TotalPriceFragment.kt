/*
 * Shows a cart total passed in as the "total_price" argument, with the stored cart lines listed
 * under it. Tapping a line clears ApiData's lastViewedProduct and opens product details with an
 * id, so details load by id. The total is formatted with the store's settings and currency symbol
 * when settings exist, otherwise shown as plain digits.
 */
package profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CartLinesAdapter
import app.dalnerio.android.network.ApiData
import app.dalnerio.repository.CartRepository
import app.dalnerio.viewmodel.CartViewModel
import app.network.api.ApiInterface
import app.rating.AppUtils
import auth.BaseFragment
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import databinding.FragmentTotalPriceBinding
import titlebar.TitleBarListener
import utils.fromHtml

/** The cart total (argument total_price) with the lines it is made of. */
class TotalPriceFragment : BaseFragment<CartViewModel, FragmentTotalPriceBinding, CartRepository>(), TitleBarListener {
    override fun getApplication() = requireActivity().application
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) = FragmentTotalPriceBinding.inflate(inflater, container, false)
    override fun createRepository() = CartRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    override fun getViewModelClass() = CartViewModel::class.java

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) = handleLeftButtonClick(button, this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = ApiData.getInstance()
        binding.amsTitleBar.setTitleBarHeading("Total")
        binding.amsTitleBar.setTitleBarListener(this)
        binding.rvLines.layoutManager = LinearLayoutManager(requireContext())
        binding.rvLines.adapter = CartLinesAdapter(data.getCartProducts(requireContext())) { item ->
            data.lastViewedProduct = null // the details screen then fetches this line's product by id
            // Uses the line's originalProduct id when present, else the line's own id.
            navigateTo(ProductDetailFragment().apply { arguments = Bundle().apply { putInt("product_id", item.originalProduct?.id ?: item.id) } })
        }
        // requireArguments throws without arguments, and a missing key reads 0.0. Going through
        // BigDecimal keeps exponent notation out of the text: 1.0E7 becomes "10000000", while 12.5
        // stays "12.5".
        val total = requireArguments().getDouble("total_price").toBigDecimal().toPlainString()
        // Without stored settings, the plain number string is shown.
        binding.tvTotal.text = data.getSettingsData(requireContext())?.let {
            AppUtils.formatPrice(total, it, data.getDefaultData(requireContext()).currency_symbol.fromHtml())
        } ?: total
    }
}
