package profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.AppData
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import adapters.DispatchClickListener
import adapters.PagesAdapter
import adapters.SaleClickListener
import com.obvomex.baselibrary.composeview.AmsComposeView
import mapper.AppDataMapper
import titlebar.TitleBarListener
import app.rating.AppUtils
import app.dalnerio.viewmodel.ProductDetailViewModel
import auth.BaseFragment
import auth.ListAdapter

/**
 * Builds the home screen from the server's dashboard configuration and the app's default theme
 * data. defaultData must be set before renderDashboard runs, since it is read without a check.
 */
class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener {
    val viewModel9: ProductDetailViewModel by activityViewModels()
    lateinit var adapter: ListAdapter<Value>
    lateinit var cartAdapter: ListAdapter<CartProductItem>
    lateinit var defaultData: DefaultData

    /**
     * Renders every enabled section of the dashboard into the fragment's layout, then sets up the
     * social icon row. Each call adds views, so calling it twice without clearing the container
     * shows every section twice.
     */
    fun renderDashboard(resources: DashboardData) {
        val dashboardData = ArrayList<DashboardDataItem>()
        resources.forEach{
            // Only entries with enable equal to 1 are kept. The repeated enable checks inside the
            // branches therefore always pass here.
            if (it.enable == 1) {
                dashboardData.add(it)
            }
        }
        // Sections are drawn in ascending item_order after disabled ones are dropped, so the order
        // of views in the layout follows that number and not the order the server sent. item_order
        // must parse as an integer, or toInt throws and nothing renders.
        val sortedList = dashboardData.sortedBy { it.item_order.toInt() }
        // A dashboard made of only a web view, or a home header followed by a web view, is shown
        // as a full-screen web page instead of stacked sections. Any other mix, including a web
        // view with other sections, goes to the per-section branch below.
        if(sortedList.isNotEmpty() && ((sortedList.size == 1 && sortedList[0].style.view_type == "web_view")
                    || (sortedList.size == 2 && sortedList[0].style.view_type == "home_header"
                    && sortedList[1].style.view_type == "web_view")
                    )){
             // The web view is always the last item in both accepted shapes, so taking the last
             // element skips the header when there are two.
             val it = sortedList[sortedList.size-1]
            when(it.style.view_type){
                "web_view" -> {
                    // If the web view entry has no value, nothing is loaded and the dashboard
                    // stays empty, because the else branch is not reached.
                    if(!it.value.isNullOrEmpty()){
                        val webViewFragment = WebViewFragment()
                        val bundle = Bundle()
                        bundle.putString("url",  it.value!![0].target_url)
                        bundle.putBoolean("fromBottom", true)

                        // A missing is_enable_header setting counts as enabled. A value of 1
                        // defers to whether the activity currently shows its header, and any other
                        // value turns it off.
                        val isHeaderEnabled: Boolean = if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            true
                        } else if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                            (requireActivity() as HomeActivity).isHeaderVisible()
                        } else false

                        // The web view's own header is disabled in both cases. Only the home
                        // header flag depends on the setting, so the page never shows two headers.
                        if (isHeaderEnabled) {
                            bundle.putBoolean("show_home_header", true)
                            bundle.putBoolean("disable_webview_header", true)
                        } else {
                            bundle.putBoolean("show_home_header", false)
                            bundle.putBoolean("disable_webview_header", true)
                        }
                        bundle.putBoolean("fromBottom", true)
                        webViewFragment.arguments = bundle

                        (requireActivity() as HomeActivity).setWebViewFragment(webViewFragment)
                        (requireActivity() as HomeActivity).setDashboardFragment(this)
                        (requireActivity() as HomeActivity).loadFragment(webViewFragment)
                    }
                }
            }

        }else{

            // Each section inflates or adds its own view in turn, so the order of this loop is the
            // order on screen.
            sortedList.forEach {
                when (it.style.view_type) {

                    "banner" -> {
                        if (it.enable == 1) {
                            val bannerLayout = inflateSection(R.layout.layout_banner)
                            val llBanner = bannerLayout.findViewById<RelativeLayout>(R.id.ll_banner)
                            val ivBanner = bannerLayout.findViewById<ImageView>(R.id.iv_banner)
                            val tvBanner = bannerLayout.findViewById<TextView>(R.id.tv_banner)
                            val acvBanner = bannerLayout.findViewById<AmsComposeView>(R.id.ams_compose_view)
                            // The posted block is empty, so it has no effect on the banner.
                            acvBanner.post {
                            }
                            // A banner image takes priority. The solid or compose colour
                            // background is only applied when there is no image.
                            if (it.value.isNullOrEmpty().not()) {
                                ivBanner.show()
                                ivBanner.load(it.value!![0].image_src)
                            } else {
                                // A compose colour object takes priority over the plain hex
                                // string. Color.parseColor throws on a string that is not a valid
                                // colour.
                                if (it.style.main_banner_solid_color_object?.app_data != null) {
                                    val appData: AppData? = it.style.main_banner_solid_color_object.app_data
                                    acvBanner.a(AppDataMapper.map(appData))
                                } else if (it.style.main_banner_solid_color.isNullOrEmpty().not()) {
                                    llBanner.setBackgroundColor(
                                        Color.parseColor(
                                            it.style.main_banner_solid_color
                                        )
                                    )
                                }
                            }

                            // The font colour uses the first entry of the compose colour list,
                            // falling back to black when that entry has no hex value. It is left
                            // unchanged when the list is empty.
                            if (it.style.main_banner_font_color_object?.app_data != null) {
                                if (!it.style.main_banner_font_color_object.app_data.colors.isNullOrEmpty()) {
                                    val mainBannerColor = it.style.main_banner_font_color_object.app_data.colors[0]
                                    tvBanner.setTextColor(
                                        ColorStateList.valueOf(
                                            Color.parseColor(
                                                mainBannerColor.hex ?: "#000000"
                                            )
                                        )
                                    )
                                }
                            } else if (it.style.main_banner_font_color.isNullOrEmpty().not()) {
                                tvBanner.setTextColor(Color.parseColor(it.style.main_banner_font_color))
                            }
                            tvBanner.text = it.style.main_banner_text
                            if (it.style.main_banner_font_size.isNotEmpty()) {
                                val ft = it.style.main_banner_font_size.replace("px", "").toDouble().times(1.4).toFloat()
                                tvBanner.textSize = ft
                            }
                            // Loading a font asset that does not exist throws. Catching it here
                            // keeps the default typeface instead of failing the whole dashboard.
                            try {
                                if (it.style.main_banner_font_name.isNullOrEmpty().not()) {
                                    val typefaces = Typeface.createFromAsset(requireContext().assets,
                                        "fonts/" + it.style.main_banner_font_name + ".ttf")
                                    tvBanner.typeface = typefaces
                                }
                            } catch (ex: Exception) {
                               ex.printStackTrace()
                            }

                            // Values follow CSS flexbox naming. Anything other than flex-start or
                            // flex-end centres the text, and a missing setting leaves the layout's
                            // own gravity.
                            defaultData.theme?.dashboard_screen?.main_banner_text_align?.let { gravity ->
                                tvBanner.gravity =
                                    if (gravity == "flex-start") {
                                        Gravity.START
                                    } else if (gravity == "flex-end") {
                                        Gravity.END
                                    } else {
                                        Gravity.CENTER_HORIZONTAL
                                    }
                            }
                        }
                    }

                    "prod_1_2" -> {
                        if (it.enable ==
                            1
                        ) {
                            bindNewProducts(it)
                        }
                    }

                    "web_view" -> {
                        if (it.enable ==
                            1
                        ) {
                            var value: String? = ""
                            if (!it.value.isNullOrEmpty()) {
                                value = it.value!![0].target_url
                            }
                            if (!value.isNullOrEmpty()) {
                                // Each embedded web view needs its own container with a fresh view
                                // id. The fragment transaction targets that id, so several web
                                // view sections can coexist.
                                val parentLayout = FrameLayout(requireContext())
                                val params = FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )
                                parentLayout.layoutParams = params
                                // Set the ID for the parent layout (FrameLayout)
                                parentLayout.id = View.generateViewId()
                                val webViewFragment: Fragment = WebViewFragment()
                                val bundle = Bundle()
                                bundle.putString("url", value)
                                // Nested web views run without the home header, free plan banner
                                // or their own header, because they sit inside the scrolling
                                // dashboard.
                                bundle.putBoolean("is_nested_webview", true)
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("show_free_plan", false)
                                bundle.putBoolean("disable_webview_header", true)
                                webViewFragment.arguments = bundle

                                // The container must be attached to the layout before the
                                // transaction is committed, so the fragment manager can find the
                                // id when the commit runs.
                                binding.cl.addView(parentLayout)

                                // The parent fragment manager is used, so these web view fragments
                                // are added alongside this fragment rather than as its children.
                                // Every one shares the same tag.
                                val fragmentTransaction: FragmentTransaction =
                                    parentFragmentManager.beginTransaction()
                                fragmentTransaction.add(parentLayout.id, webViewFragment, "someTag1")
                                fragmentTransaction.commit()
                            }

                        }
                    }

                    "cate_2xn" -> {
                        if (it.enable ==
                            1
                        ) {
                            addProductCategoriesSection(it)
                        }
                    }

                    "blog_cat_2x2" -> {
                        if (it.enable ==
                            1
                        ) {
                            bindBlogCategories(it)
                        }
                    }

                    "prod_1xn" -> {
                        // Recently viewed products require enable equal to 1, but the cart variant
                        // is bound without that check. Any other item_type in this view type shows
                        // nothing.
                        when {
                            (it.enable ==
                                    1) && it.item_type.equals("recently_viewed_products", true) -> {
                                bindRecentProducts2(it)
                            }
                            it.item_type.equals("cart", true) -> {
                                bindRecentProducts(it)
                            }
                        }
                    }

                    "blog_1xn" -> {
                        if (it.enable ==
                            1
                        ) {
                            bindRecentBlogs(it)
                        }
                    }

                    "page_nx1" -> {
                        if (it.enable ==
                            1
                        ) {
                            val pagesLayout = inflateSection(R.layout.layout_home_pages)
                            val rvPages = pagesLayout.findViewById<RecyclerView>(R.id.rv_pages)
                            val llParent = pagesLayout.findViewById<LinearLayout>(R.id.ll_parent)
                            val rlMorePages = pagesLayout.findViewById<RelativeLayout>(R.id.rl_more_pages)
                            // A null or empty value becomes an empty list, so the size checks
                            // below never see null.
                            val values = if (it.value.isNullOrEmpty()) {
                                ArrayList<Value>()
                            } else {
                                it.value
                            }

                            // The "more pages" row is shown only when there are more than five
                            // pages. In that case the first four are listed. Exactly five pages
                            // are all listed, with no more row.
                            val vsValues: List<Value> = if (values.size > 5) {
                                rlMorePages.show()
                                values.subList(0, 4)
                            } else {
                                values
                            }
                            rvPages.layoutManager =
                                LinearLayoutManager(requireContext())
                            rvPages.adapter =
                                PagesAdapter(
                                    vsValues, PageSelectedCallback(this)
                                )

                            // With no pages at all, the whole section is hidden instead of showing
                            // an empty header.
                            if (vsValues.isEmpty())
                                llParent.hide()

                            // The more row always gets a click listener, but it is only visible
                            // when shown above.
                            rlMorePages.setOnClickListener(
                                DispatchClickListener(
                                    this,
                                    2,
                                    it
                                )
                            )
                        }
                    }

                    "prod_2x2" -> {
                        if (it.enable ==
                            1
                        ) {
                            val productLayout =
                                inflateSection(R.layout.layout_sale_products)
                            val rlParent =
                                productLayout.findViewById<RelativeLayout>(R.id.rl_parent)
                            val backgroundAcv = productLayout.findViewById<AmsComposeView>(R.id.acv_sale_products_background)
                            val itemBackgroundAcv = productLayout.findViewById<AmsComposeView>(R.id.acv_sale_product_item_background)
                            val cvProduct = productLayout.findViewById<CardView>(R.id.cv_product)
                            val rvProduct =
                                productLayout.findViewById<RecyclerView>(R.id.rv_sale_product)
                            val tvHeader =
                                productLayout.findViewById<TextView>(R.id.tv_header_label)
                            val cvMoreInfo =
                                productLayout.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo =
                                productLayout.findViewById<ImageView>(R.id.iv_more_info)

                            // A compose background object replaces the plain colour. Without
                            // either, the section falls back to white.
                            if (it.style.section_bg_color_object == null) {
                                rlParent.setBackgroundColor(
                                    Color.parseColor(
                                        it.style.section_bg_color ?: "#FFFFFF"
                                    )
                                )
                            } else {
                                val appData: AppData = it.style.section_bg_color_object.app_data
                                backgroundAcv.a(AppDataMapper.map(appData))
                            }

                            if (it.style.section_button_color_object == null) {
                                cvProduct.setCardBackgroundColor(
                                    Color.parseColor(
                                        it.style.section_button_color ?: "#FFFFFF"
                                    )
                                )
                            } else {
                                val appData: AppData? = it.style.section_button_color_object.app_data
                                if (appData != null) {
                                    itemBackgroundAcv.a(AppDataMapper.map(appData))
                                }
                            }

                            cvMoreInfo.setOnClickListener(
                                SaleClickListener(
                                    this,
                                    1,
                                    it
                                )
                            )
                            // Labels may carry HTML entities or tags. They are converted to plain
                            // text for the header.
                            tvHeader.text = Html.fromHtml(it.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

                            if (it.style.section_heading_color_object?.app_data == null) {
                                // Without a compose object, the plain heading colour is parsed
                                // directly with no fallback, so it must hold a valid colour
                                // string.
                                tvHeader.setTextColor(Color.parseColor(it.style.section_heading_color))
                            } else {
                                if (!it.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                                    tvHeader.setTextColor(
                                        Color.parseColor(
                                            it.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"
                                        )
                                    )
                                }
                            }

                            if (it.style.section_button_text_color_object?.app_data == null) {
                                // The arrow icon is tinted, not its background. The plain text
                                // colour is parsed with no fallback.
                                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                                    Color.parseColor(
                                        it.style.section_button_text_color
                                    )
                                )
                            } else {
                                if (!it.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                                    val hex = it.style.section_button_text_color_object.app_data.colors[0].hex
                                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(hex ?: "#000000"))
                                }
                            }

                            // The button colour is applied to both the product card above and the
                            // more info card here, with white as the default.
                            if (it.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(
                                    Color.parseColor(it.style.section_button_color ?: "#FFFFFF")
                                )
                            } else {
                                if (!it.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                                    cvMoreInfo.setCardBackgroundColor(
                                        Color.parseColor(
                                            it.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"
                                        )
                                    )
                                }
                            }

                            val valueList: List<Value> = it.value ?: ArrayList()
                            // At most four products are shown, filling the two-column grid as two
                            // rows.
                            val vsValueList: List<Value> = if (valueList.size > 4) {
                                valueList.subList(0, 4)
                            } else {
                                valueList
                            }

                            rvProduct.layoutManager = GridLayoutManager(requireContext(), 2)
                            rvProduct.adapter = ListAdapter(
                                R.layout.layout_item_sale_product,
                                vsValueList, DashboardProductsSaleListener(this, rvProduct)
                            )

                            // Match the compose background to the section once it is laid out
                            rvProduct.post {
                                backgroundAcv.layoutParams.height = rlParent.height
                                backgroundAcv.requestLayout()
                            }

                            // Horizontal and vertical dividers together draw grid lines between
                            // cells. getDrawable must find the resource, or the non-null assertion
                            // throws.
                            rvProduct.addItemDecoration(
                                DividerItemDecoration(
                                    requireContext(), DividerItemDecoration.HORIZONTAL
                                ).apply {
                                    setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
                                }
                            )
                            rvProduct.addItemDecoration(
                                DividerItemDecoration(
                                    requireContext(), DividerItemDecoration.VERTICAL
                                ).apply {
                                    setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
                                }
                            )

                            // The section is still inflated but hidden when it has no products. A
                            // separator is added either way.
                            if (it.value.isNullOrEmpty())
                                rlParent.hide()

                            addSeparator()
                        }
                    }

                    "prod_4x1" -> {
                        if (it.enable ==
                            1
                        ) {
                            val productLayout =
                                inflateSection(R.layout.layout_featured_products)
                            val rlParent = productLayout.findViewById<RelativeLayout>(R.id.rl_parent)
                            val backgroundAcv = productLayout.findViewById<AmsComposeView>(R.id.acv_featured_product_background)
                            val tvHeader = productLayout.findViewById<TextView>(R.id.tv_header_label)
                            val rvProduct = productLayout.findViewById<RecyclerView>(R.id.rv_featured_products)
                            val cvMoreInfo = productLayout.findViewById<CardView>(R.id.cv_more_info)
                            val ivMoreInfo = productLayout.findViewById<ImageView>(R.id.iv_more_info)

                            if (it.style.section_bg_color_object == null) {
                                rlParent.setBackgroundColor(
                                    Color.parseColor(
                                        it.style.section_bg_color        ?: "#FFFFFF"
                                    )
                                )
                            } else {
                                // Unlike the sale section, a background object without app_data
                                // leaves the background unset rather than failing.
                                val appData: AppData? = it.style.section_bg_color_object.app_data
                                appData?.let { data -> backgroundAcv.a(AppDataMapper.map(data)) }
                            }
                            cvMoreInfo.setOnClickListener(MoreInfoClickListener(this, it))
                            tvHeader.text = Html.fromHtml(it.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

                            if (it.style.section_heading_color_object?.app_data == null) {
                                tvHeader.setTextColor(Color.parseColor(it.style.section_heading_color))
                            } else {
                                if (!it.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                                    tvHeader.setTextColor(
                                        Color.parseColor(
                                            it.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"
                                        )
                                    )
                                }
                            }

                            if (it.style.section_button_text_color_object?.app_data == null) {
                                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                                    Color.parseColor(
                                        it.style.section_button_text_color
                                    )
                                )
                            } else {
                                if (!it.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                                    val hex = it.style.section_button_text_color_object.app_data.colors[0].hex
                                    ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(hex ?: "#000000"))
                                }
                            }

                            if (it.style.section_button_color_object?.app_data == null) {
                                cvMoreInfo.setCardBackgroundColor(
                                    Color.parseColor(it.style.section_button_color ?: "#FFFFFF")
                                )
                            } else {
                                if (!it.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                                    cvMoreInfo.setCardBackgroundColor(
                                        Color.parseColor(it.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF")
                                    )
                                }
                            }

                            // The orientation value 1 is LinearLayoutManager.VERTICAL, so featured
                            // products stack in a single column.
                            rvProduct.layoutManager =
                                LinearLayoutManager(requireContext(), 1, false)
                            val valueList: List<Value> = it.value ?: ArrayList()
                            // As with the grid, only the first four products are listed.
                            val vsValueList = if (valueList.size > 4) {
                                valueList.subList(0, 4)
                            } else {
                                valueList
                            }
                            rvProduct.adapter = ListAdapter(
                                R.layout.layout_item_featured_product,
                                vsValueList,
                                DashboardProductsFeaturedListener(this)
                            )

                            // Match the compose background to the section once it is laid out
                            rvProduct.post {
                                backgroundAcv.layoutParams.height = rlParent.height
                                backgroundAcv.requestLayout()
                            }

                            rvProduct.addItemDecoration(
                                DividerItemDecoration(
                                    requireContext(), DividerItemDecoration.VERTICAL
                                ).apply {
                                    setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
                                }
                            )
                            // An empty featured section stays in the layout but is hidden, and a
                            // separator is still added after it.
                            if (it.value.isNullOrEmpty())
                                rlParent.hide()

                            addSeparator()
                        }
                    }

                    "blog_banner" -> {
                        if (it.enable ==
                            1
                        ) {
                            bindBlogBanner(it)
                        }
                    }

                    "blog_2x2" -> {
                        if (it.enable ==
                            1
                        ) {
                            addBlogsSection(it)
                        }
                    }

                    else -> {
                    }
                }
            }
        }

        // The social row is hidden entirely when no links are configured. Otherwise each icon
        // appears only if its link is non-empty.
        if(defaultData.theme?.app_settings?.app_social_links == null) {
            binding.llSocialIcons.hide()
        }else{
            defaultData.theme?.app_settings?.app_social_links?.let { socialLinks ->
                binding.ivFacebook.setVisible(!socialLinks.facebook.isNullOrEmpty())
                binding.ivGoogle.setVisible(!socialLinks.google.isNullOrEmpty())
                binding.ivLinkedin.setVisible(!socialLinks.linkedin.isNullOrEmpty())
                binding.ivInstagram.setVisible(!socialLinks.instagram.isNullOrEmpty())
                binding.ivTwitter.setVisible(!socialLinks.twitter.isNullOrEmpty())
                binding.ivPinterest.setVisible(!socialLinks.pintrest.isNullOrEmpty())
                binding.ivYoutube.setVisible(!socialLinks.youtube.isNullOrEmpty())
                binding.ivTumblr.setVisible(!socialLinks.tumblr.isNullOrEmpty())
            }
            with(binding) {
                // Even with a links object present, the row is hidden when every link is empty, so
                // an empty bar is never shown.
                if (AppUtils.isAnyVisible(ivFacebook, ivGoogle, ivLinkedin, ivInstagram, ivTwitter, ivPinterest, ivYoutube, ivTumblr))
                    llSocialIcons.show()
                else
                    llSocialIcons.hide()
            }
        }
    }
}
