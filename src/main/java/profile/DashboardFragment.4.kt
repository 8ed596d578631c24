package profile

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

import adapters.PopularBlogAdapter
import adapters.ProductCategoriesAdapter
import auth.BaseFragment
import titlebar.TitleBarListener
import mapper.AppDataMapper
import app.rating.AppUtils

class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener {

    lateinit var defaultData: DefaultData
    var showRating = false

    fun addBlogsSection(item: DashboardDataItem) {
        val blogView = inflateSection(R.layout.layout_popular_blogs)
        val rlParent: RelativeLayout = blogView.findViewById(R.id.rl_parent)
        val acvPopularBlogs: AmsComposeView = blogView.findViewById(R.id.acv_popular_blogs_background)
        val acvPopularBlogItemBackground: AmsComposeView =
            blogView.findViewById(R.id.acv_popular_blog_item_background)
        val cvBlogs: CardView = blogView.findViewById(R.id.cv_blogs)
        val rvPopularBlogs: RecyclerView = blogView.findViewById(R.id.rv_popular_blogs)
        val tvHeaderLabel: TextView = blogView.findViewById(R.id.tv_header_label)
        val cvMoreInfo: CardView = blogView.findViewById(R.id.cv_more_info)
        val ivMoreInfo: ImageView = blogView.findViewById(R.id.iv_more_info)

        // Color.parseColor throws IllegalArgumentException on an empty or malformed string, so a
        // missing section_bg_color with no colour object falls back to "" and fails here instead
        // of leaving the default background.
        if (item.style.section_bg_color_object == null) {
            rlParent.setBackgroundColor(
                Color.parseColor(
                    item.style.section_bg_color ?: ""
                )
            )
        } else {
            item.style.section_bg_color_object.run {
                acvPopularBlogs.a(
                    AppDataMapper.mapToBackground(
                        appData = item.style.section_bg_color_object.app_data
                    )
                )
            }
        }

        if (item.style.section_button_color_object == null) {
            cvBlogs.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else {
            if (item.style.section_button_color_object.app_data != null) acvPopularBlogItemBackground.a(
                AppDataMapper.mapToBackground(
                    item.style.section_button_color_object.app_data
                )
            )
        }

        cvMoreInfo.setOnClickListener(
            BlogMoreClickListener(
                this, item
            )
        )
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Without a usable colour object the plain heading colour is parsed directly; a null
        // section_heading_color here makes parseColor throw rather than keep the layout default.
        if (item.style.section_heading_color_object?.app_data == null) tvHeaderLabel.setTextColor(
            Color.parseColor(item.style.section_heading_color)
        )
        else {
            // An object whose colour list is null or empty leaves the heading at its layout
            // colour; only the first entry's hex is used, with black when that hex is null.
            if (!item.style.section_heading_color_object.app_data!!.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(
                    Color.parseColor(
                        item.style.section_heading_color_object.app_data!!.colors!![0].hex ?: "#000000"
                    )
                )
            }
        }

        // The more-info arrow is tinted with the button text colour, following the same
        // object-first, plain-string-second order as the heading.
        if (item.style.section_button_text_color_object?.app_data == null) ivMoreInfo.imageTintList = ColorStateList.valueOf(
            Color.parseColor(item.style.section_button_text_color)
        )
        else {
            if (!item.style.section_button_text_color_object.app_data!!.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        item.style.section_button_text_color_object.app_data!!.colors!![0].hex ?: "#000000"
                    )
                )
            }
        }

        // Uses the same button colour source as cvBlogs above, so the more-info button and the
        // blog card share a colour when only the plain string is set, with white as the default.
        if (item.style.section_button_color_object?.app_data == null) cvMoreInfo.setCardBackgroundColor(
            Color.parseColor(item.style.section_button_color ?: "#FFFFFF")
        )
        else {
            if (!item.style.section_button_color_object.app_data!!.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    Color.parseColor(
                        item.style.section_button_color_object.app_data!!.colors!![0].hex ?: "#FFFFFF"
                    )
                )
            }
        }

        // Blogs are always laid out in two columns, unlike categories, whose column count comes
        // from the section style.
        rvPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2)
        rvPopularBlogs.adapter = PopularBlogAdapter(
            blogList = item.value ?: ArrayList(),
            itemClick = { blogModel ->
                if (ApiData.getInstance() == null) {
                    ApiData.setInstance(ApiData())
                }
                if (ApiData.getInstance()!!.isWebViewInterfaceEnabled(defaultData = defaultData)) {
                    val webViewFragment = WebViewFragment()
                    webViewFragment.arguments = Bundle().apply {
                        putString("url", blogModel.link)
                    }
                    navigateTo(fragment = webViewFragment)
                } else {
                    val postDetail = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blogModel.id.toString())
                    bundle.putString("postTitle", blogModel.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    postDetail.arguments = bundle
                    navigateTo(fragment = postDetail)
                }
            }
        )

        // Posted so it runs after the RecyclerView has been laid out, when the sizes it works with
        // are known.
        rvPopularBlogs.post(ViewHeightRunnable(acvPopularBlogs, rlParent, 0))

        // Horizontal and vertical dividers together draw the grid lines between the two columns
        // and between the rows.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        rvPopularBlogs.addItemDecoration(dividerItemDecoration)

        val dividerItemDecoration1 = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration1.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        rvPopularBlogs.addItemDecoration(dividerItemDecoration1)

        // The section is still built and a separator is still added when there are no blogs; only
        // the container is hidden.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        addSeparator()
    }

    override fun onMessage(message: String) {

    }

    fun addProductCategoriesSection(item: DashboardDataItem) {
        val productView = inflateSection(R.layout.layout_product_categories)
        val rrGroupCategoryRoot: RelativeLayout = productView.findViewById(R.id.rl_product_category_parent)
        val tvHeaderLabel: TextView = productView.findViewById(R.id.tv_header_label)
        val rvProductCategories: RecyclerView = productView.findViewById(R.id.rv_product_categories)
        val acvProductCategoryBackground: AmsComposeView = productView.findViewById(R.id.acv_product_background)
        val cvMoreInfo: CardView = productView.findViewById(R.id.cv_more_info)
        val ivMoreInfo: ImageView = productView.findViewById(R.id.iv_more_info)

        if (item.style.section_bg_color_object == null) {
            // Unlike the blog section, an empty or missing colour string here is skipped, so the
            // layout background stays.
            if (!item.style.section_bg_color.isNullOrEmpty()) rrGroupCategoryRoot.setBackgroundColor(Color.parseColor(item.style.section_bg_color))
        } else {
            acvProductCategoryBackground.a(
                AppDataMapper.mapToBackground(
                    item.style.section_bg_color_object.app_data
                )
            )
        }

        // The category "more" button gets a fixed 1 and this fragment, not the section item.
        cvMoreInfo.setOnClickListener(CategoryMoreClickListener(1, this))
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        if (item.style.section_heading_color_object?.app_data == null) tvHeaderLabel.setTextColor(
            Color.parseColor(item.style.section_heading_color)
        )
        else {
            if (!item.style.section_heading_color_object.app_data!!.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(
                    Color.parseColor(
                        item.style.section_heading_color_object.app_data!!.colors!![0].hex ?: "#000000"
                    )
                )
            }
        }

        if (item.style.section_button_text_color_object?.app_data == null) ivMoreInfo.imageTintList = ColorStateList.valueOf(
            Color.parseColor(item.style.section_button_text_color)
        )
        else {
            if (!item.style.section_button_text_color_object.app_data!!.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        item.style.section_button_text_color_object.app_data!!.colors!![0].hex ?: "#000000"
                    )
                )
            }
        }

        if (item.style.section_button_color_object?.app_data == null) cvMoreInfo.setCardBackgroundColor(
            Color.parseColor(item.style.section_button_color ?: "#FFFFFF")
        )
        else {
            if (!item.style.section_button_color_object.app_data!!.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    Color.parseColor(
                        item.style.section_button_color_object.app_data!!.colors!![0].hex ?: "#FFFFFF"
                    )
                )
            }
        }

        // When value is non-empty this is a cast, not a copy, so the removals below change
        // item.value itself; a second call with the same item sees the already filtered list.
        val terms: ArrayList<Value> = if (item.value.isNullOrEmpty()) ArrayList() else
            item.value as ArrayList<Value>

        for (i in 0 until terms.size) {
            // Removing inside a forward index loop shifts the next element into slot i, so it is
            // never checked; two adjacent "uncategorized"/"uncategorised" slugs leave the second
            // in place. The range 0 until terms.size is fixed at loop start, so the i < terms.size
            // guard is what stops an index-out-of-bounds read once the list has shrunk.
            if (i < terms.size && (terms[i].slug.contains("uncategorized", ignoreCase = true) || terms[i].slug.contains(
                    "uncategorised",
                    ignoreCase = true
                ))
            ) {
                terms.remove(terms[i])
            }
        }

        // Hidden after filtering, so a list holding only uncategorised terms also hides the
        // section.
        if (terms.isEmpty()) rrGroupCategoryRoot.visibility = View.GONE

        rvProductCategories.layoutManager = GridLayoutManager(
            requireContext(),
            item.style.product_categories_columns
        )
        rvProductCategories.adapter = ProductCategoriesAdapter(
            ctx = requireContext(),
            categoriesHashMap = terms,
            style = item.style,
            itemClick = { id, title ->
                val productListFragment = ProductListFragment()
                if (ApiData.getInstance() == null) {
                    ApiData.setInstance(ApiData())
                }
                val results = AppUtils.getSortingAndOrderingFromSettings(
                    ApiData.getInstance()!!.getSettingsData(requireContext())
                )
                val bundle = Bundle()
                bundle.putString("productListTitle", title)
                bundle.putString(
                    "product_url",
                    "${defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl}?category=$id&category_title=$title"
                )
                bundle.putString(
                    "filter_url",
                    "${defaultData.api_version_info?.api_ams_wc_get_product_attributes_and_terms?.apiUrl}?on_sale=1"
                )
                bundle.putString("order", results.second)
                bundle.putString("order_by", results.first)
                bundle.putBoolean("is_sticky", true)
                productListFragment.arguments = bundle
                navigateTo(fragment = productListFragment)
            }
        )
        // Nested scrolling is turned off so the grid scrolls with the dashboard rather than inside
        // it.
        rvProductCategories.isNestedScrollingEnabled = false
        rvProductCategories.post(CategoryLayoutRunnable(acvProductCategoryBackground, cusHeight = 0, columnLayout = rrGroupCategoryRoot))
        addSeparator()
    }

    override fun onTitleBarAction(action: AMSTitleBar.b_2) {
        showFragmentWithTitleButton(
            action = action,
            fragment = this
        )
    }
}
