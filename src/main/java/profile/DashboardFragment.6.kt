package profile

import android.annotation.SuppressLint
import android.app.ActionBar
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.Html
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.A1
import androidx.fragment.app.F0
import androidx.fragment.app.Y0
import androidx.fragment.app.g1
import androidx.fragment.app.v1
import androidx.fragment.app.y1
import androidx.fragment.app.z0
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData

import com.obvomex.baselibrary.composeview.AmsComposeView

import auth.BaseFragment
import auth.ListAdapter
import compose.toComposeData
import databinding.HomeBinding
import app.rating.AppUtils
import titlebar.TitleBarListener
import app.dalnerio.viewmodel.HomeViewModel

class DashboardFragment : BaseFragment<HomeViewModel, HomeBinding>(), TitleBarListener,
    View.OnClickListener {

    /**
     * Passed to the stock status lookup for every row; it stays empty unless set elsewhere.
     */
    private var cartId = ""

    private lateinit var defaultData: DefaultData

    private lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout

    private var adapter: ListAdapter<Value>? = null

    /**
     * Controls the rating row for every product card; false hides ratings.
     */
    private var showRating = false

    @SuppressLint("SetTextI18n")
    fun bindRecentProducts(item: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)
            mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
            val backgroundComposeView: AmsComposeView = view.findViewById(R.id.acv_recent_product_background)
            val headingLabel = view.findViewById<TextView>(R.id.tv_header_label)
            val rvRecentProducts: RecyclerView = view.findViewById(R.id.rv_recent_products)
            val cvMoreRecentProducts: CardView = view.findViewById(R.id.cv_more_info)
            cvMoreRecentProducts.visibility = View.GONE
            val sectionBgColorObject = item.style.section_bg_color_object
            // A plain colour string is used only when no colour object is sent; a missing string
            // falls back to white. When an object is sent without app data, the background is left
            // untouched.
            if (sectionBgColorObject == null) {
                val sectionBgColor = item.style.section_bg_color
                mRecentlyAddedProductLayoutParent.setBackgroundColor(Color.parseColor(sectionBgColor ?: "#FFFFFF"))
            } else {
                val appData = sectionBgColorObject.app_data
                if (appData != null) {
                    backgroundComposeView.a(appData.toComposeData())
                }
            }
            // The label may hold HTML; it is rendered and flattened to plain text, and a null
            // label becomes empty.
            headingLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            val sectionHeadingColorObject = item.style.section_heading_color_object
            // Without a colour object the heading colour string is parsed directly, so a null or
            // malformed value throws here. With an object, only the first colour is used and an
            // empty list leaves the colour unchanged.
            if (sectionHeadingColorObject?.app_data == null) {
                headingLabel.setTextColor(Color.parseColor(item.style.section_heading_color))
            } else {
                val colors = sectionHeadingColorObject.app_data.colors
                if (colors.isNullOrEmpty().not()) {
                    val colorHex = colors!![0].hex
                    headingLabel.setTextColor(Color.parseColor(colorHex ?: "#000000"))
                }
            }
            val sectionButtonColorObject = item.style.section_button_color_object
            // The same object-over-string rule applies to the button card, which is hidden above
            // but still coloured so it is ready if shown.
            if (sectionButtonColorObject?.app_data == null) {
                val sectionButtonColor = item.style.section_button_color
                cvMoreRecentProducts.setCardBackgroundColor(
                    Color.parseColor(
                        sectionButtonColor ?: "#FFFFFF"
                    )
                )
            } else {
                val colors = sectionButtonColorObject.app_data.colors
                if (colors.isNullOrEmpty().not()) {
                    val colorHex = colors!![0].hex
                    cvMoreRecentProducts.setCardBackgroundColor(
                        Color.parseColor(
                             colorHex ?: "#FFFFFF"
                        )
                    )
                }
            }
            // The list is read once when the section is bound; later changes to recently viewed
            // products are not reflected until it is bound again.
            val recentProducts = ApiData.getInstance().getRecentlyViewedProducts(requireContext())
            rvRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = ListAdapter(
                layoutId = R.layout.layout_item_recent_products,
                mList = recentProducts, bindHolder = { _, product, _, view ->
                    val compView: AmsComposeView = view.findViewById(R.id.comp_view)
                    val ivRecentProduct: ImageView = view.findViewById(R.id.iv_recent_product)
                    val cvParent: CardView = view.findViewById(R.id.cv_parent)
                    val tvProductTitle: TextView = view.findViewById(R.id.tv_product_title)
                    val llRating: LinearLayout = view.findViewById(R.id.ll_rating)
                    val rbProductRating: RatingBar = view.findViewById(R.id.rb_product)
                    val tvRatingCount: TextView = view.findViewById(R.id.tv_review_count)
                    val tvOldPrice: TextView = view.findViewById(R.id.tv_old_price)
                    val tvNewPrice: TextView = view.findViewById(R.id.tv_new_price)
                    val tvQuantity: TextView = view.findViewById(R.id.tv_quantity)
                    val cvProductPercentage: CardView = view.findViewById(R.id.cv_product_percentage)
                    val tvDiscountPercent: TextView = view.findViewById(R.id.tv_discount_percent)
                    this.bindDiscount(product, cvProductPercentage, tvDiscountPercent)

                    // Card colours come from the section style, not from the product
                    val style = item.style
                    if(style.section_button_color_object == null) {
                        val sectionButtonColor = style.section_button_color
                        if(!sectionButtonColor.isNullOrEmpty()) {
                            cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(sectionButtonColor)))
                        }
                    } else {
                        compView.a(style.section_button_color_object.app_data.toComposeData())
                    }

                    if(!product.images.isNullOrEmpty()) {
                        ivRecentProduct.g1(product.images[0].src)
                    }
                    val (quantity, isInStock) = AppUtils.getStockStatus(requireContext(), product, cartId)
                    if(!quantity.isNullOrEmpty()) {
                        tvQuantity.text = quantity
                        if(isInStock) {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        } else {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                        }
                    }
                    tvQuantity.A1(!quantity.isNullOrEmpty())
                    tvProductTitle.text = product.name.z0()
                    llRating.A1(showRating)
                    rbProductRating.rating = product.average_rating.F0()
                    tvRatingCount.text = "(${product.rating_count})"
                    val prices = AppUtils.getProductPrices(product, defaultData)
                    val regularPrice = AppUtils.getProductPrices(product, defaultData).first.replace(
                        Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString(),
                        ""
                    )
                    val salePrice =
                        AppUtils.getProductPrices(product, defaultData).second.replace(
                            Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT)
                                .toString(), "")
                    val regularPriceInt = regularPrice.toFloatOrNull()
                    val salePriceInt = salePrice.toFloatOrNull()
                    val settingsData = ApiData.getInstance().getSettingsData(requireContext())
                    val currencySymbol = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
                    val regularPriceFormatted = AppUtils.formatPrice(prices.first, settingsData!!, currencySymbol)
                    val salePriceFormatted = AppUtils.formatPrice(prices.second, settingsData, currencySymbol)
                    val saleAmount = AppUtils.getPriceValue(prices.first, settingsData, Html.fromHtml(defaultData.currency_symbol ?: "",
                        Html.FROM_HTML_MODE_COMPACT).toString())

                    if (prices.first.isNotEmpty() && product.on_sale && saleAmount != 0.0) {
                        tvOldPrice.v1()
                        tvOldPrice.y1(regularPriceFormatted)
                    } else {
                        tvOldPrice.Y0()
                    }
                    tvNewPrice.text = salePriceFormatted
                    cvParent.setOnClickListener(
                        ProductClickListener(
                            this,
                            product
                        )
                    )
                }
            )
            rvRecentProducts.adapter = adapter
            // Posting defers the background animation until the list has been laid out, so it
            // starts once the section has a size.
            rvRecentProducts.post {
                backgroundComposeView.startAnimation(
                    AnimationUtils.loadAnimation(requireContext(), R.anim.slide_in_animation)
                )
            }
            // Hiding the parent after binding keeps the whole section out of view when nothing has
            // been viewed yet; the separator below is still added either way.
            if (recentProducts.isEmpty()) {
                mRecentlyAddedProductLayoutParent.visibility = View.GONE
            }

            // Add Separator View
            addSeparator()

    }

    fun addSeparator() {
        val separator = View(requireContext())
        // A one-pixel, full-width line is appended after each section to divide it from the next.
        separator.layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        separator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.home_views_separator))
        binding.llContainer.addView(separator)
    }

    /**
     * With no network, the timeout image replaces the content and shimmer, and the pull-to-refresh
     * spinner is stopped so it does not keep spinning.
     */
    fun loadDashboardData() = with(binding) {
        llSocialIcons.Y0()
        if (AppUtils.isNetworkAvailable(requireContext())) {
            shimmerViewContainer.a()
            shimmerViewContainer.v1()
            ivTimeout.Y0()
            llContainer.v1()
            shimmerViewContainer.a()
            // The async dashboard URL is asserted non-null, so this throws if the default data has
            // no such endpoint.
            viewModel.asyncDashboardCall(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)
        } else {
            ivTimeout.v1()
            ivTimeout.setImageResource(R.drawable.img_no_internet)
            llContainer.Y0()
            shimmerViewContainer.Y0()
            swipeRefresh.isRefreshing = false
        }
    }
}
