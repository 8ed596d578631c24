package profile

import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2

import adapters.BlogBannerAdapter
import app.network.api.ApiInterface
import app.dalnerio.android.R
import databinding.HomeBinding
import mapper.AppDataMapper
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.repository.OrderRepository
import app.dalnerio.viewmodel.HomeViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.rating.AppUtils
import auth.BaseFragment
import auth.ListAdapter
import titlebar.TitleBarListener

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class DashboardFragment : BaseFragment<HomeBinding, OrderRepository, HomeViewModel>(),
    TitleBarListener, View.OnClickListener {
    private var isRefreshing: Boolean = false
    lateinit var defaultData: DefaultData
    private var showRating: Boolean = false

    private val viewModel9: ProductDetailViewModel by activityViewModels()
    var bannerLayout: RelativeLayout? = null

    lateinit var adapter: ListAdapter<Value>
    lateinit var cartAdapter: ListAdapter<CartProductItem>
    var cartLayoutParent: RelativeLayout? = null
    var cartId: String = ""

    override fun getApplicationInstance(): Application {
        return requireActivity().application
    }

    override fun getFragmentBinding(inflater: LayoutInflater, container: ViewGroup?): HomeBinding {
        return HomeBinding.inflate(inflater, container, false)
    }

    override fun getFragmentRepository(): OrderRepository {
        // The repository gets its ApiInterface from remoteDataSource through this call.
        return OrderRepository(androidx.databinding.a_2.n(remoteDataSource) as ApiInterface)
    }

    override fun onTitleBarEvent() {}

    override fun getViewModel(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    private fun bindBlogBanner(item: DashboardDataItem) {
        var bannerBinding = inflateSection(R.layout.layout_blog_banner)
        val rlParent = bannerBinding.findViewById<RelativeLayout>(R.id.rl_parent)
        val rlBackground =
            bannerBinding.findViewById<AmsComposeView>(R.id.acv_blog_banner_background)
        val tvHeaderLabel = bannerBinding.findViewById<TextView>(R.id.tv_header_label)
        val cvMoreInfo = bannerBinding.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = bannerBinding.findViewById<ImageView>(R.id.iv_more_info)
        val blogViewPager = bannerBinding.findViewById<ViewPager2>(R.id.view_pager)
        val blogTabLayout = bannerBinding.findViewById<TabLayout>(R.id.tab_layout)

        // The section is hidden but still fully built below, so an empty banner does not cut
        // binding short.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        val bgColorObject = item.style?.section_bg_color_object
        if (bgColorObject == null) {
            val bgSectionColor = item.style?.section_bg_color ?: ""
            if (bgSectionColor.isNotEmpty()) {
                // Only a non-empty section_bg_color is parsed; a malformed color string still
                // makes Color.parseColor throw IllegalArgumentException.
                rlParent.setBackgroundColor(Color.parseColor(item?.style?.section_bg_color))
            }
        } else {
            // An object-based background takes precedence over the plain hex section_bg_color.
            rlBackground.applyBackground(AppDataMapper.mapBackground(item?.style?.section_bg_color_object?.app_data))
        }
        tvHeaderLabel.text = HtmlCompat.fromHtml(item.label ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        if (item.style?.section_heading_color_object?.app_data == null) {
            // No fallback is given here, so a null or invalid section_heading_color makes
            // Color.parseColor throw.
            tvHeaderLabel.setTextColor(Color.parseColor(item.style?.section_heading_color))
        } else {
            // When a color object exists but has no colors, the current text color is kept;
            // otherwise only the first color's hex is used.
            if (!item.style?.section_heading_color_object?.app_data?.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(Color.parseColor(item.style?.section_heading_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000"))
            }
        }

        if (item.style?.section_button_text_color_object?.app_data == null) {
            // As with the heading, a null section_button_text_color without a color object makes
            // parseColor throw.
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style?.section_button_text_color))
        } else {
            if (!item.style?.section_button_text_color_object?.app_data?.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style?.section_button_text_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000"))
            }
        }

        if (item.style?.section_button_color_object?.app_data == null) {
            // The plain button color defaults to white when absent, unlike the heading and icon
            // colors.
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(item.style?.section_button_color ?: "#FFFFFF"))
        } else {
            if (!item.style?.section_button_color_object?.app_data?.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(Color.parseColor(item.style?.section_button_color_object?.app_data?.colors?.get(0)?.hex ?: "#FFFFFF"))
            }
        }

        // opening a blog post either in the web view or in the post detail screen
        blogViewPager.adapter = BlogBannerAdapter(item.value ?: arrayListOf()) {
            // applying null checks for ApiData
            if (ApiData.instance == null) {
                // The ApiData helpers are called statically but expect an instance; one is created
                // lazily before use.
                ApiData.instance = ApiData()
            }
            // The defaultData setting decides whether a post opens as a web page by its link or
            // natively by its id and title.
            if (ApiData.getInstance().isWebViewInterfaceEnabled(defaultData)) {
                val fragment = WebViewFragment()
                val args = Bundle()
                args.putString("url", it.link)
                fragment.arguments = args
                navigateTo(fragment)
            } else {
                val fragment = PostDetailFragment()
                val argument = Bundle()
                argument.putString("postId", it.id.toString())
                argument.putString("postTitle", it.title.rendered)
                argument.putBoolean("fromPost", true)
                fragment.arguments = argument
                navigateTo(fragment)
            }
        }
        // Posted so that the layout work runs after the pager has been laid out.
        blogViewPager.post(BlogLayoutRunnable(rlBackground, rlParent, 1))
        // The tab callback is empty; the tabs serve only as page indicators.
        TabLayoutMediator(blogTabLayout, blogViewPager) { tab, position ->
        }.attach()

        cvMoreInfo.setOnClickListener(DashboardClickListener(0, this))
        // Each bound section is followed by a separator.
        addSeparator()
    }
    companion object {
        private const val DEFAULT_INDEX = 0
        // adding to cart
        fun addToCart(dashboardFragment: DashboardFragment, value: Value, quantity: Int) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            // Stays -1 when no cart entry holds a product with this id, which sends a nonzero
            // quantity down the add-new-item branch.
            var index = -1
            // getting the cart items
            val cartItemsFromDb =
                ApiData.getInstance().getCartProducts(dashboardFragment.requireContext())

            // checking for index
            for (i in cartItemsFromDb.indices) {
                val item = cartItemsFromDb[i].value

                if (item != null) {
                    if (item.id == value.id) {
                        index = i
                        break
                    }
                }
            }

            // checking for quantity
            if (quantity == 0) {
                // if quantity is 0, removing the item from cart
                // applying null checks for ApiData

                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                // With quantity 0 this is called even when index is still -1, so removeCartProduct
                // receives -1 for a product that is not in the cart.
                ApiData.getInstance().removeCartProduct(index, dashboardFragment.requireContext())
            } else {
                if (index >= 0) {
                    // applying null checks for ApiData
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // An existing entry is updated by product id rather than by the index found
                    // above; the quantity is stored as a string.
                    ApiData.getInstance().setCartQuantityWithId(
                        value.id,
                        dashboardFragment.requireContext(),
                        quantity.toString()
                    )
                } else {
                    val cartProductItem = CartProductItem()
                    // applying null checks for ApiData
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val settingsData = ApiData.getInstance().getSettingsData(dashboardFragment.requireContext())
                    // applying null checks for ApiData

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val def = ApiData.getInstance().getDefaultData(dashboardFragment.requireContext())
                    val priceData = AppUtils.getPriceData(value, def)

                    cartProductItem.name = value.name.toString()
                    cartProductItem.oldPrice = AppUtils.formatPrice(
                        priceData.first, settingsData!!, HtmlCompat.fromHtml(
                            def.currency_symbol ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toString()

                    )
                    cartProductItem.price = AppUtils.formatPrice(
                        priceData.second, settingsData, HtmlCompat.fromHtml(
                            def.currency_symbol ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT
                        ).toString()

                    )
                    cartProductItem.quantity = quantity.toString()
                    // Only the first image's medium size is kept; an empty or null list gives an
                    // empty URL.
                    cartProductItem.imageUrl = if (value.images.isNullOrEmpty()) {
                        ""
                    } else {
                        value.images?.get(0)?.medium ?: ""
                    }
                    cartProductItem.id = value.id
                    cartProductItem.points = 0
                    cartProductItem.stockStatus = value.stock_status
                    cartProductItem.value = value
                    cartProductItem.onSale = value.on_sale
                    cartProductItem.originalProduct = value
                    // applying null checks for ApiData

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.getInstance().addCartProduct(dashboardFragment.requireContext(), cartItem = cartProductItem)
                }
            }
            // Runs after every add, update or remove so the dashboard reflects the new cart state.
            dashboardFragment.reloadContent()
        }

        fun bindDiscount(
            dashboardFragment: DashboardFragment,
            value: Value,
            cardView: CardView,
            tvDiscount: TextView
        ) {
            // Both app-setting flags are force-unwrapped, so a null theme or product_settings
            // throws here instead of hiding the badge; the badge shows only when the product is on
            // sale and enable_discount_badge is 1.
            if ((value.on_sale) && (dashboardFragment.defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1)) {
                cardView.visibility = View.VISIBLE
                val discountData =
                    AppUtils.getDiscountData(value, dashboardFragment.defaultData)
                val textColor = discountData.third
                val value = discountData.first
                val bgColor = discountData.second
                // The first item of discountData is the amount, the second the background color
                // and the third the text color; an empty text color leaves the current color
                // unchanged.
                cardView.background.setTint(Color.parseColor(bgColor))
                // When show_discount_percentage_bool is 1 the text is always a bare "%", whatever
                // the computed amount.
                if (dashboardFragment.defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! == 1) {
                    tvDiscount.text = "%"
                    if (textColor.isNotEmpty()) {
                        tvDiscount.setTextColor(Color.parseColor(textColor))
                    }
                } else {
                    // The amount is shown only when it parses to a nonzero Int, e.g. "15" gives
                    // "15%"; an empty or zero value falls back to a bare "%". A value that is not
                    // an integer string throws NumberFormatException.
                    if (value.isNotEmpty() && value.toInt() != 0) {
                        if (textColor.isNotEmpty()) {
                            tvDiscount.setTextColor(Color.parseColor(textColor))
                        }
                        tvDiscount.text = "$value%"
                    } else {
                        tvDiscount.text = "%"
                        if (textColor.isNotEmpty()) {
                            tvDiscount.setTextColor(Color.parseColor(textColor))
                        }
                    }
                }
            } else {
                cardView.visibility = View.GONE
            }
        }
    }
}
