package profile

import android.annotation.SuppressLint
import android.text.Html
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.A1
import androidx.fragment.app.F0
import androidx.fragment.app.Z0
import androidx.fragment.app.g1
import androidx.fragment.app.z0
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.rating.AppUtils
import adapters.DashboardClickListener2
import adapters.ProductClickListener
import adapters.SettingsClickListener
import auth.BaseFragment
import titlebar.TitleBarListener

class DashboardFragment : BaseFragment(), TitleBarListener,
    View.OnClickListener {

    lateinit var  defaultData: DefaultData

    /**
     * Controls whether rating values and review counts are written into the product cards.
     */
    var showRating: Boolean = false

    /**
     * The cart identifier is passed to each stock lookup, together with the product.
     */
    var cartId = ""



    /**
     * To bind New Products View.
     */


    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun bindNewProducts(dashboardDataItem: DashboardDataItem) {

        // Builds one home section holding up to three product cards, each with an image, title,
        // stock label, rating and price, plus a "more info" button.
        val rootView = inflateSection(R.layout.layout_home_new_products)

        val rlParent = rootView.findViewById<RelativeLayout>(R.id.rl_parent)
        val cvMoreInfo = rootView.findViewById<CardView>(R.id.cv_more_info)
        val tvHeaderLabel = rootView.findViewById<TextView>(R.id.tv_header_label)

        val firstItemImage = rootView.findViewById<ImageView>(R.id.img_new_product_main)
        val tvQuantity = rootView.findViewById<TextView>(R.id.tv_quantity)
        val tvProductTitle = rootView.findViewById<TextView>(R.id.tv_product_title)
        val firstItemRating = rootView.findViewById<RatingBar>(R.id.rb_first_product)
        val tvReviewCountFirst = rootView.findViewById<TextView>(R.id.tv_review_count_first)
        val tvFirstProductPrice = rootView.findViewById<TextView>(R.id.tv_first_product_price)
        val rlFirstProduct = rootView.findViewById<RelativeLayout>(R.id.rl_first_product)

        val secondItemImage = rootView.findViewById<ImageView>(R.id.img_second_product)
        val tvQuantitySecond = rootView.findViewById<TextView>(R.id.tv_quantity_second)
        val tvSecondProductTitle = rootView.findViewById<TextView>(R.id.tv_second_product_title)
        val secondItemRating = rootView.findViewById<RatingBar>(R.id.rb_second_product)
        val tvReviewCount = rootView.findViewById<TextView>(R.id.tv_review_count)
        val tvSecondPrice = rootView.findViewById<TextView>(R.id.tv_second_price)
        val rlSecondProduct = rootView.findViewById<RelativeLayout>(R.id.rl_second_product)

        val thirdItemImage = rootView.findViewById<ImageView>(R.id.img_third_product)
        val tvQuantityThird = rootView.findViewById<TextView>(R.id.tv_quantity_third)
        val tvThirdProductTitle = rootView.findViewById<TextView>(R.id.tv_third_product_title)
        val thirdItemRating = rootView.findViewById<RatingBar>(R.id.rb_third_product)
        val tvReviewCountThird = rootView.findViewById<TextView>(R.id.tv_review_count_third)
        val tvThirdPrice = rootView.findViewById<TextView>(R.id.tv_third_price)
        val rlThirdProduct = rootView.findViewById<RelativeLayout>(R.id.rl_third_product)

        tvHeaderLabel.text = dashboardDataItem.label.z0()
        // The whole section is hidden when the product list is null or empty.
        rlParent.A1(!dashboardDataItem.value.isNullOrEmpty())
        if (dashboardDataItem.value.Z0()) {

            // The rating count and the average are written only when showRating is set; the bars'
            // visibility is decided separately from the store settings further down.
            if(showRating) {
                tvReviewCountFirst.text = "(" + dashboardDataItem.value!![0].rating_count + ")"
                firstItemRating.rating = dashboardDataItem.value[0].average_rating.F0()
            }

            // The stock label and its colour come from a pair: the first value is the text to
            // show, and the second selects the in-stock colour when true and the out-of-stock
            // colour when false.
            val stockData = AppUtils.getProductStockValues(requireContext(), dashboardDataItem.value!![0], cartId)
            val stockTitle = stockData.first

            // An empty or null stock title leaves the quantity view with its layout text and
            // colour.
            if(!stockTitle.isNullOrEmpty()) {

                tvQuantity.text = stockTitle
                if (stockData.second)
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                else
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))

            }

            if (!dashboardDataItem.value!![0].images.isNullOrEmpty()) {

                // Only a setting value of exactly 1 selects the full-size source image; null or
                // any other value falls back to the medium image, then to the source.
                val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1)
                    true else false

                if (fitHorizontally) {
                    firstItemImage.g1(dashboardDataItem.value[0].images?.get(0)?.src ?: "")
                } else {
                    firstItemImage.g1(dashboardDataItem.value[0].images?.get(0)?.medium ?: dashboardDataItem.value[0].images!![0].src)
                }
            }

            tvProductTitle.text = dashboardDataItem.value[0].name

            // The ApiData singleton is created lazily before the settings are read, so the
            // settings lookup always runs against an instance.
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            // The settings returned here are force-unwrapped when the first price is formatted, so
            // they must be stored before this section is bound.
            val data = ApiData.getInstance().getSettingsData(requireContext())

            // The currency symbol may arrive HTML-encoded, so it is decoded to plain text before
            // it is placed into the price strings.
            val currencySymbol = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            val price = AppUtils.getProductPrice(dashboardDataItem.value[0], defaultData)
            val regularPrice = AppUtils.formatPrice(price.first, data!!, currencySymbol)
            val salePrice = AppUtils.formatPrice(price.second, data, currencySymbol)

            var priceText: CharSequence = salePrice
            // The struck-through regular price is shown only when a regular price exists, the
            // product is flagged on sale, and the regular price is not the literal string "0.0";
            // otherwise the sale price is shown alone.
            if (price.first.isNotEmpty() && dashboardDataItem.value[0].on_sale && price.first != "0.0") {
                // The regular price is struck through in grey and followed by the sale price in
                // dark grey, for example a regular price of 20.00 shown struck through, then
                // 15.00.
                priceText = Html.fromHtml("<s><font color=#a1a1a1>$regularPrice</font></s> <font color=#333333>$salePrice</font>", Html.FROM_HTML_MODE_COMPACT)
            }

            tvFirstProductPrice.text = priceText
            if (dashboardDataItem.value.size > 2) {

                if(showRating) {
                    secondItemRating.rating = dashboardDataItem.value[1].average_rating.F0()
                    tvReviewCount.text = "(" + dashboardDataItem.value[1].rating_count + ")"
                }

                val stockData2 = AppUtils.getProductStockValues(requireContext(), dashboardDataItem.value[1], cartId)
                val stockTitle2 = stockData2.first

                if(!stockTitle2.isNullOrEmpty()) {

                    tvQuantitySecond.text = stockTitle2
                    if (stockData2.second)
                        tvQuantitySecond.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantitySecond.setTextColor(requireContext().getColor(R.color.out_of_stock))

                }

                if (!dashboardDataItem.value[1].images.isNullOrEmpty()) {

                    val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) true else false

                    if (fitHorizontally) {
                        secondItemImage.g1(dashboardDataItem.value[1].images?.get(0)?.src ?: "")
                    } else {
                        secondItemImage.g1(dashboardDataItem.value[1].images?.get(0)?.medium ?: dashboardDataItem.value[1].images?.get(0)?.src!!)
                    }



                }
                tvSecondProductTitle.text = dashboardDataItem.value[1].name
            }

            val price2 = AppUtils.getProductPrice(dashboardDataItem.value[1], defaultData)
            val regularPrice2 = AppUtils.formatPrice(price2.first, data, currencySymbol)
            val salePrice2 = AppUtils.formatPrice(price2.second, data, currencySymbol)
            if (price2.first.isNotEmpty() && dashboardDataItem.value[1].on_sale && price2.first != "0.0") {
                tvSecondPrice.text = Html.fromHtml("<s><font color=#a1a1a1>$regularPrice2</font></s> <font color=#333333>$salePrice2</font>", Html.FROM_HTML_MODE_COMPACT)
            } else {
                tvSecondPrice.text = Html.fromHtml("$salePrice2</font>", Html.FROM_HTML_MODE_COMPACT)
            }

            if (dashboardDataItem.value.size > 3) {

                if(showRating) {
                    thirdItemRating.rating = dashboardDataItem.value[2].average_rating.F0()
                    tvReviewCountThird.text = "(" + dashboardDataItem.value[2].rating_count + ")"
                }

                val stockData3 = AppUtils.getProductStockValues(requireContext(), dashboardDataItem.value[2], cartId)
                val stockTitle3 = stockData3.first

                if(!stockTitle3.isNullOrEmpty()) {

                    tvQuantityThird.text = stockTitle3
                    if (stockData3.second)
                        tvQuantityThird.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantityThird.setTextColor(requireContext().getColor(R.color.out_of_stock))

                }


                if (!dashboardDataItem.value[2].images.isNullOrEmpty()) {

                    val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1)
                        true else false

                    if (fitHorizontally) {
                        thirdItemImage.g1(dashboardDataItem.value[2].images?.get(0)?.src ?: "")
                    } else {
                        thirdItemImage.g1(dashboardDataItem.value[2].images?.get(0)?.medium ?: dashboardDataItem.value[2].images?.get(0)?.src!!)
                    }
                }
                tvThirdProductTitle.text = dashboardDataItem.value[2].name
                val price3 = AppUtils.getProductPrice(dashboardDataItem.value[2], defaultData)
                val regularPrice3 = AppUtils.formatPrice(price3.first, data, currencySymbol)
                val salePrice3 = AppUtils.formatPrice(price3.second, data, currencySymbol)

                if (price3.first.isNotEmpty() && dashboardDataItem.value[2].on_sale && price3.first != "0.0") {
                    tvThirdPrice.text = Html.fromHtml("<s><font color=#a1a1a1>$regularPrice3</font></s> <font color=#333333>$salePrice3</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    tvThirdPrice.text = Html.fromHtml("$salePrice3</font>", Html.FROM_HTML_MODE_COMPACT)
                }

            }

        }

        // The singleton is checked again here because the block above runs only when the section
        // has products.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        val settings = ApiData.getInstance().getSettingsData(requireContext())

        // When no settings are stored, the rating bars keep whatever visibility the layout gives
        // them.
        if (settings != null) {
            val filterId = settings.filter { it.id == "woocommerce_enable_review_rating" }
            val idu = settings.filter { it.id == "woocommerce_enable_reviews" }

            // Ratings are visible only when both store settings, reviews enabled and review
            // ratings enabled, are present and equal "yes"; a missing entry counts as disabled.
            if (!idu.isNullOrEmpty() && idu[0].value == "yes" && !filterId.isNullOrEmpty() && filterId[0].value == "yes") {
                firstItemRating.visibility = View.VISIBLE
                secondItemRating.visibility = View.VISIBLE
                thirdItemRating.visibility = View.VISIBLE
            } else {
                // The first rating bar is INVISIBLE rather than GONE, so it keeps its space in the
                // layout, while the second and third bars collapse.
                firstItemRating.visibility = View.INVISIBLE
                secondItemRating.visibility = View.GONE
                thirdItemRating.visibility = View.GONE
            }
        }

        // The legacy single colour string is used only when no color object is supplied, with
        // white as the default; when the object exists but holds no colours, the card background
        // is left unchanged.
        if (dashboardDataItem.style.section_button_color_object?.app_data == null) {
            // Color.parseColor throws IllegalArgumentException on a malformed colour string, so
            // the section style must hold a valid hex value.
            cvMoreInfo.setCardBackgroundColor(Color.parseColor(dashboardDataItem.style.section_button_color ?: "#FFFFFF"))
        } else {

            if (!dashboardDataItem.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(

                    Color.parseColor(
                        dashboardDataItem.style.section_button_color_object.app_data.colors[0]?.hex ?: "#FFFFFF"
                    )
                )
            }
        }

        // Click listeners are attached to the product cards only when the section has products;
        // the more-info button is wired in every case.
        if (!dashboardDataItem.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener(DashboardClickListener2(this, 1, dashboardDataItem))
            rlSecondProduct.setOnClickListener(SecondProductClickListener(this, dashboardDataItem))
            rlThirdProduct.setOnClickListener(SettingsClickListener(this, 2, dashboardDataItem))
        }

        cvMoreInfo.setOnClickListener(ProductClickListener(this, 2, dashboardDataItem))

    }

}
