/*
 * Builds the home screen as a vertical stack of sections inside binding.llContainer, one per
 * enabled dashboard entry in ascending item_order, followed by a row of social icons.
 * onViewCreated loads the stored default data and settings, renders any cached dashboard at once,
 * and otherwise asks HomeViewModel for it; each successful response is saved through ApiData and
 * rendered. Every section builder inflates its layout through inflateSection, colours it from the
 * entry's style, fills a list or fixed slots and wires clicks. The cart and recently-viewed
 * sections keep their adapters and root views in fields, so the ProductDetailViewModel observers
 * can reload them from ApiData. The companion's addToCart changes the stored cart and then
 * refreshes the cart badge.
 */
package profile

import android.annotation.SuppressLint
import android.app.ActionBar
import android.app.Application
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import adapters.BlogBannerAdapter
import adapters.BlogListAdapter
import adapters.CategoriesAdapter
import adapters.AllPostsClickListener
import adapters.FirstProductClickListener
import adapters.DispatchClickListener
import adapters.PagesAdapter
import adapters.PaymentClickListener
import adapters.PopularBlogAdapter
import adapters.ProductCategoriesAdapter
import adapters.ProductClickListener
import adapters.RecentBlogAdapter
import adapters.SaleClickListener
import adapters.SettingsClickListener
import app.network.api.ApiInterface
import app.network.api.Resource
import app.dalnerio.android.R
import databinding.HomeBinding
import mapper.AppDataMapper
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.App_data
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.HomeActivity
import app.dalnerio.repository.DashboardRepository
import app.dalnerio.viewmodel.HomeViewModel
import app.dalnerio.viewmodel.ProductDetailViewModel
import app.rating.AdLoader
import app.rating.AppUtils
import auth.BaseFragment
import auth.ListAdapter
import coil.load
import titlebar.TitleBarListener
import utils.fromHtml
import utils.gone
import utils.strikeThrough
import utils.visible
import utils.visibleIf

import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Home dashboard screen. It builds the title bar from the stored theme settings, shows cached
 * dashboard data at once, then refreshes it from the view model and keeps the recent-product and
 * cart sections in sync.
 *
 * Builds the home screen from the server's dashboard configuration and the app's default theme
 * data. defaultData must be set before renderDashboard runs, since it is read without a check.
 */
class DashboardFragment : BaseFragment<HomeViewModel, HomeBinding, DashboardRepository>(),
    TitleBarListener, View.OnClickListener {
    // Whether the title bar search looks for products rather than posts.
    var isProductSearchEnabled = false

    /**
     * Besides renderDashboard, the price helpers, bindDiscount, openProduct, onClick and the blog
     * and category click lambdas also read this field without a check. All of them therefore
     * depend on onViewCreated having loaded it from ApiData first.
     */
    lateinit var defaultData: DefaultData
    /**
     * Set in onViewCreated from the reviews setting, true only for the exact value "yes". It
     * decides whether rating rows in product cards are filled or shown, while bindNewProducts sets
     * the visibility of its rating bars from its own check of two settings.
     */
    var showRating: Boolean = false

    /**
     * Scoped to the host activity, so other fragments of that activity share this instance.
     * onViewCreated observes its isLoading and isError flags to reload the recently-viewed list,
     * the cart list and the cart badge.
     */
    val productDetailViewModel: ProductDetailViewModel by activityViewModels()
    var bannerLayout: RelativeLayout? = null

    /**
     * Assigned only by bindRecentlyViewedProducts. The isLoading observer checks isInitialized
     * before using it, because the dashboard may contain no recently-viewed section.
     */
    lateinit var recentProductsAdapter: ListAdapter<Value>
    /**
     * Assigned only by bindCartProducts, after mCartLayoutParent. An initialized adapter therefore
     * means the cart root view exists too, and the isError observer relies on that.
     */
    lateinit var cartProductsAdapter: ListAdapter<CartProductItem>
    /**
     * Root of the cart section. It is hidden when the stored cart is empty and shown again by the
     * isError observer once the reloaded list has items.
     */
    lateinit var mCartLayoutParent: RelativeLayout
    /**
     * Root of the recently-viewed section. It is assigned before recentProductsAdapter and toggled
     * by the isLoading observer as the reloaded list becomes empty or not.
     */
    lateinit var mRecentlyAddedProductLayoutParent: RelativeLayout
    /**
     * The stock format setting read in onViewCreated and passed to AppUtils.getStockStatus for
     * every stock label. It stays at its initial value when the settings are missing or have no
     * such entry.
     */
    var stockFormat: String = ""

    override fun getApplication(): Application {
        return requireActivity().application
    }

    /**
     * attachToParent is false because a fragment's view must not be added to the container by the
     * inflater; the fragment machinery attaches it.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HomeBinding {
        return HomeBinding.inflate(inflater, container, false)
    }

    /**
     * Each call builds a new repository over an ApiInterface client made by remoteDataSource,
     * which this class inherits from BaseFragment.
     */
    override fun createRepository(): DashboardRepository {
        return DashboardRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    fun onTitleBarEvent() {}

    override fun getViewModelClass(): Class<HomeViewModel> {
        return HomeViewModel::class.java
    }

    /**
     * Adds a paged blog banner: a ViewPager2 over the entry's posts, linked to a TabLayout.
     * Tapping a post opens either a web page or PostDetailFragment, chosen by
     * ApiData.isWebViewInterfaceEnabled(defaultData). The more button goes through
     * AllPostsClickListener with the whole entry.
     */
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

        // An empty entry only hides the root. The rest of the method still runs, so the views are
        // styled and the pager gets an empty adapter.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        // The colour object takes precedence: with one, the compose view draws the background.
        // Without one, a non-empty plain hex string colours the root, and with neither the
        // layout's own background stays.
        val bgColorObject = item.style?.section_bg_color_object
        if (bgColorObject == null) {
            val bgSectionColor = item.style?.section_bg_color ?: ""
            if (bgSectionColor.isNotEmpty()) {
                rlParent.setBackgroundColor(Color.parseColor(item?.style?.section_bg_color))
            }
        } else {
            rlBackground.applyBackground(AppDataMapper.toBackground(item?.style?.section_bg_color_object?.app_data))
        }
        tvHeaderLabel.text = HtmlCompat.fromHtml(item.label ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

        if (item.style?.section_heading_color_object?.app_data == null) {
            // A null section_heading_color falls back to black; an invalid one still makes
            // Color.parseColor throw.
            tvHeaderLabel.setTextColor(Color.parseColor(item.style?.section_heading_color ?: "#000000"))
        } else {
            // With a colour object, only the first colour's hex is used. An object whose colors
            // list is missing or empty sets nothing, so the label keeps the text colour from the
            // layout.
            if (!item.style?.section_heading_color_object?.app_data?.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(Color.parseColor(item.style?.section_heading_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000"))
            }
        }

        if (item.style?.section_button_text_color_object?.app_data == null) {
            // As with the heading, a null section_button_text_color falls back to black; an invalid one makes
            // parseColor throw.
            ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style?.section_button_text_color ?: "#000000"))
        } else {
            if (!item.style?.section_button_text_color_object?.app_data?.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(Color.parseColor(item.style?.section_button_text_color_object?.app_data?.colors?.get(0)?.hex ?: "#000000"))
            }
        }

        // The more button card defaults to white, while the heading text and the arrow tint
        // default to black.
        if (item.style?.section_button_color_object?.app_data == null) {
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
                ApiData.instance = ApiData()
            }
            // Evaluated on every tap, not once at bind time, and it reads defaultData, which
            // onViewCreated must already have loaded.
            if (ApiData.getInstance().isWebViewInterfaceEnabled(defaultData)) {
                val fragment = WebViewFragment()
                val args = Bundle()
                // The web view gets only the post link. The detail screen instead gets the post id
                // as a string, the rendered title and fromPost set to true.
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
        // Posted to the pager's message queue, so it runs after the section has been added to the
        // container and had a chance to be laid out.
        blogViewPager.post(ViewHeightRunnable(rlBackground, rlParent, 1))
        // Even with an empty tab configuration, the mediator creates one tab per adapter item and
        // keeps the selected tab in step with the visible page.
        TabLayoutMediator(blogTabLayout, blogViewPager) { tab, position ->
        }.attach()

        cvMoreInfo.setOnClickListener(AllPostsClickListener(this, 1, item))
        // The separator is appended even when the section above it was hidden.
        addSeparator()
    }

    /**
     * Adds the blog category section. Entries whose slug is uncategorized or uncategorised in any
     * case are left out, and the rest are shown as a list or a grid depending on
     * style.blog_categories_columns. A tap opens PostDetailFragment with the category id and
     * title.
     */
    fun bindBlogCategories(t: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_blog_categories)

        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val recyclerCategories = sectionView.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val acvBlogCategories = sectionView.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)

        if (t.style.section_bg_color_object == null) {
            if (!t.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(Color.parseColor(t.style.section_bg_color))
            }
        } else {
            val background = AppDataMapper.toBackground(t.style.section_bg_color_object.app_data)
            acvBlogCategories.applyBackground(background)
        }

        cvMoreInfo.setOnClickListener(PaymentClickListener(this, 1, t))

        // Html.fromHtml(...).toString() keeps only the text, so any markup in the label is
        // stripped rather than styled.
        tvHeaderLabel.text = Html.fromHtml(t.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        if (t.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(t.style.section_heading_color ?: "#000000"))
        } else {
            if (!t.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(
                    Color.parseColor(
                        t.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"
                    )
                )
            }
        }

        if (t.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(
                    t.style.section_button_text_color ?: "#000000"
                )
            )
        } else {
            if (!t.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        t.style.section_button_text_color_object.app_data.colors[0].hex ?: "#000000"
                    )
                )
            }
        }

        if (t.style.section_button_color_object?.app_data == null) {
            cvMoreInfo.setCardBackgroundColor(
                Color.parseColor(
                    t.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else {
            if (!t.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    Color.parseColor(
                        t.style.section_button_color_object?.app_data?.colors?.get(0)?.hex
                            ?: "#FFFFFF"
                    )
                )
            }
        }

        // The cast returns the entry's own list rather than a copy, so removals made below also
        // change t.value. A value that is not an ArrayList makes the cast throw.
        val list: ArrayList<Value> =
            if (!t.value.isNullOrEmpty()) t.value as ArrayList<Value> else ArrayList()
        // Leave out the default "uncategorized" blog category
        for (i in 0 until list.size) {
            if (i < list.size) {
                // equals with ignoreCase compares the whole slug, so a slug such as
                // uncategorized-news stays. The product category section matches by substring
                // instead.
                if (list[i].slug.equals("uncategorized", true) ||
                    list[i].slug.equals("uncategorised", true)
                ) {
                    list.remove(list[i])
                }
            }
        }
        // Only the root is hidden; the layout manager and adapter below are still built over the
        // empty list.
        if (list.isEmpty())
            rlParent.gone()

        // A column count of 1 gives a vertical list with BlogListAdapter. Any other value builds a
        // grid with that many spans and CategoriesAdapter, e.g. 3 gives three categories per row.
        // GridLayoutManager rejects a span count below 1 with an exception.
        if (t.style.blog_categories_columns == 1) {
            recyclerCategories.layoutManager =
                LinearLayoutManager(requireContext())
            recyclerCategories.adapter =
                BlogListAdapter(requireContext(), list, t.style, { blogId, blogTitle ->
                    val fr = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("categories", blogId) //category id
                    bundle.putString("category_title", blogTitle)
                    fr.arguments = bundle
                    navigateTo(fr)
                })
        } else {
            recyclerCategories.layoutManager =
                GridLayoutManager(requireContext(), t.style.blog_categories_columns)
            recyclerCategories.adapter =
                CategoriesAdapter(requireContext(), list, t.style, { blogId, blogTitle ->
                    val fr = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("categories", blogId) //category id
                    bundle.putString("category_title", blogTitle)
                    fr.arguments = bundle
                    navigateTo(fr)
                })
        }
        // With nested scrolling off, the list does not run its own nested scroll inside the
        // dashboard's scrolling container, so the page scrolls as one.
        recyclerCategories.isNestedScrollingEnabled = false
        // Once laid out, stretch the background view over the whole section
        recyclerCategories.post {
            val layoutParams = acvBlogCategories.layoutParams
            layoutParams.height = rlParent.height
            acvBlogCategories.layoutParams = layoutParams
        }
        addSeparator()
    }

    /**
     * Adds a horizontal strip of the products in the stored cart, read from ApiData when the
     * section is bound. The adapter and root view are kept in fields so the isError observer can
     * refresh them later. The more button goes through OpenCartClickListener.
     */
    @SuppressLint("SetTextI18n")
    fun bindCartProducts(t: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)

        mCartLayoutParent = view.findViewById(R.id.rl_parent)
        val rvCartProducts = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)
        val acvRecentProducts =
            view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)

        // toColorInt parses like Color.parseColor, so a missing colour gives white and a malformed
        // one throws IllegalArgumentException.
        if (t.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(
                (t.style.section_bg_color ?: "#FFFFFF").toColorInt()
            )
        } else {
            // A colour object without app_data leaves the background untouched; the compose view
            // is painted only when app_data is present.
            val appData = t.style.section_bg_color_object.app_data
            if (appData != null) {
                val bg = AppDataMapper.toBackground(appData)
                acvRecentProducts.applyBackground(bg)
            }
        }

        tvHeaderLabel.text = Html.fromHtml(t.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        if (t.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(t.style.section_heading_color ?: "#000000"))
        } else {
            if (!t.style.section_heading_color_object.app_data.colors.isNullOrEmpty()) {
                tvHeaderLabel.setTextColor(
                    Color.parseColor(
                        t.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"
                    )
                )
            }
        }

        if (t.style.section_button_color_object?.app_data == null) {
            val cvColor = t.style.section_button_color ?: "#FFFFFF"
            cvMoreInfo.setCardBackgroundColor(cvColor.toColorInt())
        } else {
            if (!t.style.section_button_color_object.app_data.colors.isNullOrEmpty()) {
                cvMoreInfo.setCardBackgroundColor(
                    t.style.section_button_color_object.app_data.colors[0].hex?.toColorInt()
                        ?: "#FFFFFF".toColorInt()
                )
            }
        }

        if (t.style.section_button_text_color_object?.app_data == null) {
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(t.style.section_button_text_color ?: "#000000")
            )
        } else {
            if (!t.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        t.style.section_button_text_color_object.app_data.colors[0].hex
                            ?: "#000000"
                    )
                )
            }
        }
        cvMoreInfo.setOnClickListener(OpenCartClickListener(2, this))

        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        // A snapshot of the cart at bind time. Later cart changes reach this strip only through
        // cartProductsAdapter.updateItems in the isError observer.
        val list = ApiData.instance!!.getCartProducts(requireContext())
        rvCartProducts.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        // The binder runs for every cart row. product is a CartProductItem, and its
        // originalProduct holds the full product used for the discount badge and the stock label.
        cartProductsAdapter = ListAdapter(
            R.layout.layout_item_recent_products,
            list
        ) { _, product, _, view ->
            val ivRecentProduct = view.findViewById<ImageView>(R.id.iv_recent_product)
            val cvParent = view.findViewById<CardView>(R.id.cv_parent)
            val acvProduct = view.findViewById<AmsComposeView>(R.id.comp_view)
            val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
            val llRating = view.findViewById<LinearLayout>(R.id.ll_rating)
            val rbProduct = view.findViewById<RatingBar>(R.id.rb_product)
            val tvReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
            val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
            val tvNewPrice = view.findViewById<TextView>(R.id.tv_new_price)
            val tvStock = view.findViewById<TextView>(R.id.tv_quantity)
            val cvProductPercentage = view.findViewById<CardView>(R.id.cv_product_percentage)
            val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)

            // originalProduct is asserted non-null, so every stored cart item must carry it, as
            // items built by addToCart do.
            bindDiscount(product.originalProduct!!, cvProductPercentage, tvDiscountPercent)

            // The card colour comes from the section's button colour, not from the product. With a
            // colour object, the compose view paints the card instead.
            if (t.style.section_button_color_object == null) {
                val cvColor = t.style.section_button_color
                if (!cvColor.isNullOrEmpty())
                    cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(cvColor)))
            } else {
                acvProduct.applyBackground(
                    AppDataMapper.toBackground(
                        t.style.section_button_color_object.app_data
                    )
                )
            }

            // The image URL is the one saved with the cart item; addToCart stores the medium size
            // of the product's first image.
            if (product.imageUrl.isNotEmpty()) {
                ivRecentProduct.load(product.imageUrl)
            }

            if (product.originalProduct != null) {
                // getStockStatus returns the label and whether the product counts as in stock. The
                // label colour follows that flag, and an empty label leaves the text view as it
                // is.
                val stockData = AppUtils.getStockStatus(
                    requireContext(),
                    product.originalProduct!!,
                    stockFormat
                )
                if (!stockData.first.isNullOrEmpty()) {
                    tvStock.text = stockData.first
                    if (stockData.second) {
                        tvStock.setTextColor(requireContext().getColor(R.color.in_stock))
                    } else {
                        tvStock.setTextColor(requireContext().getColor(R.color.out_of_stock))
                    }
                }
            }
            tvStock.visibleIf(product.originalProduct != null)

            tvProductTitle.text =
                product.name.fromHtml()
            llRating.visibleIf(showRating)
            // A missing or non-numeric average rating shows as zero stars, e.g. "4.5" gives 4.5
            // stars while null or "n/a" gives 0.
            rbProduct.rating = product.averageRating?.toFloatOrNull() ?: 0f
            tvReviewCount.text = "(${product.ratingCount})"

            // The struck-through old price is shown only when the cart item has one, while
            // tvNewPrice always shows the stored price.
            if (product.oldPrice.orEmpty().isNotEmpty()) {
                tvOldPrice.visible()
                tvOldPrice.strikeThrough(product.oldPrice.orEmpty())
            }
            tvNewPrice.text = product.price
            cvParent.setOnClickListener(ProductClickListener(product, 3, this))
        }
        rvCartProducts.adapter = cartProductsAdapter
        // Once laid out, stretch the background view over the whole section
        rvCartProducts.post {
            val layoutParams = acvRecentProducts.layoutParams
            layoutParams.height = mCartLayoutParent.height
            acvRecentProducts.layoutParams = layoutParams
        }
        // The root is hidden only after the adapter and fields are set, so the isError observer
        // can show the section again when items are added.
        if (list.isEmpty()) {
            mCartLayoutParent.gone()
        }
        addSeparator()
    }


    /**
     * Each section is inflated without attaching, so the root's layout params come from llContainer,
     * then appended. Sections appear in the order the bind methods are called.
     */
    fun inflateSection(layoutId: Int): View {
        val view = layoutInflater.inflate(layoutId, binding.llContainer, false)
        binding.llContainer.addView(view)
        return view
    }

    /**
     * To bind New Products View.
     */


    @SuppressLint("UseCompatLoadingForDrawables", "SetTextI18n")
    fun bindNewProducts(dashboardDataItem: DashboardDataItem) {

        // Fills a fixed layout with up to three products from the entry: index 0 goes to the large
        // slot, 1 and 2 to the smaller ones, and further values are ignored. Unlike most sections
        // it adds no separator. When the entry has no values the root is hidden and no product
        // clicks are wired.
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

        tvHeaderLabel.text = dashboardDataItem.label.fromHtml()
        rlParent.visibleIf(!dashboardDataItem.value.isNullOrEmpty())
        if (!dashboardDataItem.value.isNullOrEmpty()) {

            // Ratings and review counts are written only when showRating is set. Otherwise the
            // rating bars keep their layout values, and their visibility is decided further down
            // from the settings.
            if(showRating) {
                tvReviewCountFirst.text = "(" + dashboardDataItem.value!![0].rating_count + ")"
                firstItemRating.rating = dashboardDataItem.value[0].average_rating?.toFloatOrNull() ?: 0f
            }

            val stockData = AppUtils.getStockStatus(requireContext(), dashboardDataItem.value!![0], stockFormat)
            val stockTitle = stockData.first

            if(!stockTitle.isNullOrEmpty()) {

                tvQuantity.text = stockTitle
                if (stockData.second)
                    tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                else
                    tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))

            }

            if (!dashboardDataItem.value!![0].images.isNullOrEmpty()) {

                // fit_image_horizontally equal to 1 loads the full src image. Any other value
                // prefers the medium size and falls back to src when medium is null.
                val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1)
                    true else false

                if (fitHorizontally) {
                    firstItemImage.load(dashboardDataItem.value[0].images?.get(0)?.src ?: "")
                } else {
                    firstItemImage.load(dashboardDataItem.value[0].images?.get(0)?.medium ?: dashboardDataItem.value[0].images!![0].src)
                }
            }

            tvProductTitle.text = dashboardDataItem.value[0].name

            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            // The stored settings must exist, because data is asserted non-null when the prices
            // are formatted below.
            val data = ApiData.getInstance().getSettingsData(requireContext())

            // The stored symbol is decoded from HTML to plain text before formatPrice places it,
            // so an entity such as &#36; becomes $.
            val currencySymbol = Html.fromHtml(defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
            // The first value of the pair is treated as the regular price and the second as the
            // sale price. Both are formatted with the store settings and the decoded symbol.
            val price = AppUtils.getProductPrices(dashboardDataItem.value[0], defaultData)
            val regularPrice = AppUtils.formatPrice(price.first, data!!, currencySymbol)
            val salePrice = AppUtils.formatPrice(price.second, data, currencySymbol)

            var priceText: CharSequence = salePrice
            // The struck-through pair appears only when the product is on sale and has a regular
            // price that is neither empty nor "0.0". For example, a regular price of 20 and a sale
            // price of 15 show 20 struck in grey, then 15. An item that is not on sale shows only
            // the second price.
            if (price.first.isNotEmpty() && dashboardDataItem.value[0].on_sale && price.first != "0.0") {
                priceText = Html.fromHtml("<s><font color=#a1a1a1>$regularPrice</font></s> <font color=#333333>$salePrice</font>", Html.FROM_HTML_MODE_COMPACT)
            }

            tvFirstProductPrice.text = priceText
            // The second and third slots are filled only when the list has at least two or three
            // values. Otherwise they keep the contents from the layout.
            if (dashboardDataItem.value.size > 1) {

                if(showRating) {
                    secondItemRating.rating = dashboardDataItem.value[1].average_rating?.toFloatOrNull() ?: 0f
                    tvReviewCount.text = "(" + dashboardDataItem.value[1].rating_count + ")"
                }

                val secondStockData = AppUtils.getStockStatus(requireContext(), dashboardDataItem.value[1], stockFormat)
                val secondStockTitle = secondStockData.first

                if(!secondStockTitle.isNullOrEmpty()) {

                    tvQuantitySecond.text = secondStockTitle
                    if (secondStockData.second)
                        tvQuantitySecond.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantitySecond.setTextColor(requireContext().getColor(R.color.out_of_stock))

                }

                if (!dashboardDataItem.value[1].images.isNullOrEmpty()) {

                    val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1) true else false

                    if (fitHorizontally) {
                        secondItemImage.load(dashboardDataItem.value[1].images?.get(0)?.src ?: "")
                    } else {
                        secondItemImage.load(dashboardDataItem.value[1].images?.get(0)?.medium ?: dashboardDataItem.value[1].images?.get(0)?.src!!)
                    }



                }
                tvSecondProductTitle.text = dashboardDataItem.value[1].name

                val secondPrices = AppUtils.getProductPrices(dashboardDataItem.value[1], defaultData)
                val secondRegularPrice = AppUtils.formatPrice(secondPrices.first, data, currencySymbol)
                val secondSalePrice = AppUtils.formatPrice(secondPrices.second, data, currencySymbol)
                if (secondPrices.first.isNotEmpty() && dashboardDataItem.value[1].on_sale && secondPrices.first != "0.0") {
                    tvSecondPrice.text = Html.fromHtml("<s><font color=#a1a1a1>$secondRegularPrice</font></s> <font color=#333333>$secondSalePrice</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    tvSecondPrice.text = Html.fromHtml("$secondSalePrice</font>", Html.FROM_HTML_MODE_COMPACT)
                }
            }

            if (dashboardDataItem.value.size > 2) {

                if(showRating) {
                    thirdItemRating.rating = dashboardDataItem.value[2].average_rating?.toFloatOrNull() ?: 0f
                    tvReviewCountThird.text = "(" + dashboardDataItem.value[2].rating_count + ")"
                }

                val thirdStockData = AppUtils.getStockStatus(requireContext(), dashboardDataItem.value[2], stockFormat)
                val thirdStockTitle = thirdStockData.first

                if(!thirdStockTitle.isNullOrEmpty()) {

                    tvQuantityThird.text = thirdStockTitle
                    if (thirdStockData.second)
                        tvQuantityThird.setTextColor(requireContext().getColor(R.color.in_stock))
                    else
                        tvQuantityThird.setTextColor(requireContext().getColor(R.color.out_of_stock))

                }


                if (!dashboardDataItem.value[2].images.isNullOrEmpty()) {

                    val fitHorizontally = if (defaultData.theme?.app_settings?.product_settings?.fit_image_horizontally == 1)
                        true else false

                    if (fitHorizontally) {
                        thirdItemImage.load(dashboardDataItem.value[2].images?.get(0)?.src ?: "")
                    } else {
                        thirdItemImage.load(dashboardDataItem.value[2].images?.get(0)?.medium ?: dashboardDataItem.value[2].images?.get(0)?.src!!)
                    }
                }
                tvThirdProductTitle.text = dashboardDataItem.value[2].name
                val thirdPrices = AppUtils.getProductPrices(dashboardDataItem.value[2], defaultData)
                val thirdRegularPrice = AppUtils.formatPrice(thirdPrices.first, data, currencySymbol)
                val thirdSalePrice = AppUtils.formatPrice(thirdPrices.second, data, currencySymbol)

                if (thirdPrices.first.isNotEmpty() && dashboardDataItem.value[2].on_sale && thirdPrices.first != "0.0") {
                    tvThirdPrice.text = Html.fromHtml("<s><font color=#a1a1a1>$thirdRegularPrice</font></s> <font color=#333333>$thirdSalePrice</font>", Html.FROM_HTML_MODE_COMPACT)
                } else {
                    tvThirdPrice.text = Html.fromHtml("$thirdSalePrice</font>", Html.FROM_HTML_MODE_COMPACT)
                }

            }

        }

        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }

        // Rating bars are shown only when both the reviews setting and the review rating setting
        // are "yes". Otherwise the first bar becomes INVISIBLE and keeps its space, while the
        // other two become GONE. With no stored settings, the visibility from the layout stays.
        val settings = ApiData.getInstance().getSettingsData(requireContext())

        if (settings != null) {
            val reviewRatingSetting = settings.filter { it.id == "woocommerce_enable_review_rating" }
            val reviewsSetting = settings.filter { it.id == "woocommerce_enable_reviews" }

            if (!reviewsSetting.isNullOrEmpty() && reviewsSetting[0].value == "yes" && !reviewRatingSetting.isNullOrEmpty() && reviewRatingSetting[0].value == "yes") {
                firstItemRating.visibility = View.VISIBLE
                secondItemRating.visibility = View.VISIBLE
                thirdItemRating.visibility = View.VISIBLE
            } else {
                firstItemRating.visibility = View.INVISIBLE
                secondItemRating.visibility = View.GONE
                thirdItemRating.visibility = View.GONE
            }
        }

        if (dashboardDataItem.style.section_button_color_object?.app_data == null) {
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

        // Product clicks are wired only when there are values. The more button below is wired even
        // for an empty entry.
        if (!dashboardDataItem.value.isNullOrEmpty()) {
            rlFirstProduct.setOnClickListener(FirstProductClickListener(this, 1, dashboardDataItem))
            rlSecondProduct.setOnClickListener(SecondProductClickListener(this, dashboardDataItem))
            rlThirdProduct.setOnClickListener(SettingsClickListener(this, 2, dashboardDataItem))
        }

        cvMoreInfo.setOnClickListener(ProductClickListener(this, 2, dashboardDataItem))

    }

    /**
     * Adds a two-column grid of blog posts with dividers in both directions. Post taps choose
     * between a web view and PostDetailFragment through ApiData.isWebViewInterfaceEnabled, the
     * same rule the blog banner uses. The more button goes through DashboardItemClickListener.
     */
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

        if (item.style.section_bg_color_object == null) {
            rlParent.setBackgroundColor(
                Color.parseColor(
                    item.style.section_bg_color ?: ""
                )
            )
        } else {
            item.style.section_bg_color_object.run {
                acvPopularBlogs.applyBackground(
                    AppDataMapper.toBackground(
                        appData = item.style.section_bg_color_object.app_data
                    )
                )
            }
        }

        // cvBlogs is the card behind the post items. It gets a plain colour defaulting to white,
        // or, when a colour object holds app_data, the item compose view is painted instead. The
        // more button is styled separately below.
        if (item.style.section_button_color_object == null) {
            cvBlogs.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else {
            if (item.style.section_button_color_object.app_data != null) acvPopularBlogItemBackground.applyBackground(
                AppDataMapper.toBackground(
                    item.style.section_button_color_object.app_data
                )
            )
        }

        cvMoreInfo.setOnClickListener(
            DashboardItemClickListener(
                this, item
            )
        )
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // Without a usable colour object the plain heading colour is parsed directly; a null
        // section_heading_color here falls back to black rather than keep the layout default.
        if (item.style.section_heading_color_object?.app_data == null) tvHeaderLabel.setTextColor(
            Color.parseColor(item.style.section_heading_color ?: "#000000")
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
            Color.parseColor(item.style.section_button_text_color ?: "#000000")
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

        rvPopularBlogs.layoutManager = GridLayoutManager(requireContext(), 2)
        rvPopularBlogs.adapter = PopularBlogAdapter(
            items = item.value ?: ArrayList(),
            onBlogSelected = { blogModel ->
                if (ApiData.getInstance().isWebViewInterfaceEnabled(data = defaultData)) {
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

        // Posted, so it runs after the grid has been attached to the container and laid out.
        rvPopularBlogs.post(ViewHeightRunnable(acvPopularBlogs, rlParent, 0))

        // One divider decoration per direction draws the lines between columns and between rows.
        // Both use the bg_grid_divider drawable, which must exist because it is asserted non-null.
        val dividerItemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL)
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        rvPopularBlogs.addItemDecoration(dividerItemDecoration)

        val dividerItemDecoration1 = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration1.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.bg_grid_divider)!!)
        rvPopularBlogs.addItemDecoration(dividerItemDecoration1)

        // Hidden only after the adapter and decorations are in place, so an empty entry still
        // leaves a fully built but invisible section.
        if (item.value.isNullOrEmpty()) {
            rlParent.visibility = View.GONE
        }

        addSeparator()
    }

    override fun onSearchTextChanged(text: String) {

    }

    /**
     * Adds product categories as a grid whose column count comes from
     * style.product_categories_columns. Category slugs containing uncategorized or uncategorised
     * are dropped. A tap opens ProductListFragment with search and filter URLs built from the API
     * info in defaultData.
     */
    fun addProductCategoriesSection(item: DashboardDataItem) {
        val productView = inflateSection(R.layout.layout_product_categories)
        val rrGroupCategoryRoot: RelativeLayout = productView.findViewById(R.id.rl_product_category_parent)
        val tvHeaderLabel: TextView = productView.findViewById(R.id.tv_header_label)
        val rvProductCategories: RecyclerView = productView.findViewById(R.id.rv_product_categories)
        val acvProductCategoryBackground: AmsComposeView = productView.findViewById(R.id.acv_product_background)
        val cvMoreInfo: CardView = productView.findViewById(R.id.cv_more_info)
        val ivMoreInfo: ImageView = productView.findViewById(R.id.iv_more_info)

        if (item.style.section_bg_color_object == null) {
            if (!item.style.section_bg_color.isNullOrEmpty()) rrGroupCategoryRoot.setBackgroundColor(Color.parseColor(item.style.section_bg_color))
        } else {
            acvProductCategoryBackground.applyBackground(
                AppDataMapper.toBackground(
                    item.style.section_bg_color_object.app_data
                )
            )
        }

        cvMoreInfo.setOnClickListener(NavigationClickListener(1, this))
        tvHeaderLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        if (item.style.section_heading_color_object?.app_data == null) tvHeaderLabel.setTextColor(
            Color.parseColor(item.style.section_heading_color ?: "#000000")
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
            Color.parseColor(item.style.section_button_text_color ?: "#000000")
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

        // As in bindBlogCategories, the cast returns the entry's own list, so removals also change
        // item.value.
        val terms: ArrayList<Value> = if (item.value.isNullOrEmpty()) ArrayList() else
            item.value as ArrayList<Value>

        for (i in 0 until terms.size) {
            // Matching uses contains, so a slug like uncategorized-shoes matches as well as
            // Uncategorized.
            if (i < terms.size && (terms[i].slug.contains("uncategorized", ignoreCase = true) || terms[i].slug.contains(
                    "uncategorised",
                    ignoreCase = true
                ))
            ) {
                terms.remove(terms[i])
            }
        }

        if (terms.isEmpty()) rrGroupCategoryRoot.visibility = View.GONE

        // The column count goes straight to GridLayoutManager, which throws for a value below 1;
        // e.g. 3 gives three categories per row.
        rvProductCategories.layoutManager = GridLayoutManager(
            requireContext(),
            item.style.product_categories_columns
        )
        // On a tap, the product URL is the search endpoint with the category id and title as query
        // parameters; e.g. id 12 and title Shoes give the search URL followed by
        // ?category=12&category_title=Shoes. The filter URL carries on_sale=1. order and order_by
        // come from AppUtils.getSortOrder over the stored settings, whose first value becomes
        // order_by and second order. is_sticky is set to true.
        rvProductCategories.adapter = ProductCategoriesAdapter(
            context = requireContext(),
            values = terms,
            style = item.style,
            onProductSelected = { id, title ->
                val productListFragment = ProductListFragment()
                val results = AppUtils.getSortOrder(
                    ApiData.getInstance().getSettingsData(requireContext())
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
        rvProductCategories.isNestedScrollingEnabled = false
        rvProductCategories.post(ViewHeightRunnable(acvProductCategoryBackground, rrGroupCategoryRoot, 0))
        addSeparator()
    }

    override fun onLeftButtonClick(button: AMSTitleBar.LeftButton) {
        handleLeftButtonClick(
            button = button,
            fragment = this
        )
    }

    // Builds the recent blogs section: background, label and button colours, the blog list and its clicks.
    fun bindRecentBlogs(item: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_blogs)
        val rlParent = view.findViewById<RelativeLayout>(R.id.rl_parent)
        var acv = view.findViewById<AmsComposeView>(R.id.acv_recent_blog_background)
        val tvLabel = view.findViewById<TextView>(R.id.tv_header_label)
        val rvRecentBlogs = view.findViewById<RecyclerView>(R.id.rv_recent_blogs)
        val viewMore = view.findViewById<CardView>(R.id.cv_more_info)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        // Without a colour object, a plain colour is used, white by default. An object without
        // app_data leaves the background untouched.
        if (item.style.section_bg_color_object == null) {
            rlParent.setBackgroundColor(Color.parseColor(item.style.section_bg_color ?: "#FFFFFF"))
        } else {
            item.style.section_bg_color_object.app_data?.let{appData ->
                acv.applyBackground(
                    AppDataMapper.toBackground(appData)
                )
            }
        }

        viewMore.setOnClickListener(
            AllPostsClickListener(
                this,
                1, item
            )
        )

        tvLabel.text =
            Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        if (item.style.section_heading_color_object?.app_data == null) {
            // A null hex falls back to black; a malformed value makes parseColor throw.
            tvLabel.setTextColor(Color.parseColor(item.style.section_heading_color ?: "#000000"))
        } else {
            if (item.style.section_heading_color_object.app_data.colors?.isNotEmpty() == true) {
                tvLabel.setTextColor(
                    Color.parseColor(
                        item.style.section_heading_color_object.app_data.colors[0].hex ?: "#000000"
                    )
                )
            }
        }
        if (item.style.section_button_text_color_object?.app_data == null) {
            // The button text colour tints the arrow icon, not any text; like the heading, this
            // hex falls back to black.
            ivMoreInfo.imageTintList = ColorStateList.valueOf(
                Color.parseColor(
                    item.style.section_button_text_color ?: "#000000"
                )
            )
        } else {
            if (item.style.section_button_text_color_object.app_data.colors?.isNotEmpty() == true) {
                ivMoreInfo.imageTintList =
                    ColorStateList.valueOf(
                        Color.parseColor(
                            item.style.section_button_text_color_object.app_data.colors[0].hex
                                ?: "#000000"
                        )
                    )
            }
        }
        if (item.style.section_button_color_object?.app_data == null) {
            viewMore.setCardBackgroundColor(
                Color.parseColor(
                    item.style.section_button_color ?: "#FFFFFF"
                )
            )
        } else {
            if (item.style.section_button_color_object.app_data.colors?.isNotEmpty() == true) {
                viewMore.setCardBackgroundColor(
                    Color.parseColor(
                        item.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"
                    )
                )
            }
        }
        rvRecentBlogs.layoutManager =
            LinearLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL, false
            )

        // Unlike the banner and grid blog sections, the choice here reads
        // enable_web_view_interface_bool from defaultData directly. The value 1 opens the post
        // link in WebViewFragment. Null or any other value opens PostDetailFragment with the id,
        // the rendered title and fromPost.
        rvRecentBlogs.adapter = RecentBlogAdapter(
            item.value ?: ArrayList(), item.style
        ) { blog ->

            when (defaultData.theme?.app_settings?.post_settings?.enable_web_view_interface_bool) {
                null -> {
                    val targetPostFragment = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
                1 -> {
                    val targetPostFragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", blog.link)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
                else -> {
                    val targetPostFragment = PostDetailFragment()
                    val bundle = Bundle()
                    bundle.putString("postId", blog.id.toString())
                    bundle.putString("postTitle", blog.title.rendered)
                    bundle.putBoolean("fromPost", true)
                    targetPostFragment.arguments = bundle
                    navigateTo(targetPostFragment)
                }
            }

        }
        rvRecentBlogs.post(BackgroundPostRunnable(acv, 0, rlParent))
        if (item.value.isNullOrEmpty()) rlParent.visibility = View.GONE
        addSeparator()
    }

    /**
     * Adds a horizontal strip of recently viewed products read from ApiData; its more button is
     * always hidden. The adapter and root view are kept in fields so the isLoading observer can
     * reload the list. The background slides in with slide_in_animation once the list is posted.
     */
    @SuppressLint("SetTextI18n")
    fun bindRecentlyViewedProducts(item: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)
            mRecentlyAddedProductLayoutParent = view.findViewById(R.id.rl_parent)
            val backgroundComposeView: AmsComposeView = view.findViewById(R.id.acv_recent_product_background)
            val headingLabel = view.findViewById<TextView>(R.id.tv_header_label)
            val rvRecentProducts: RecyclerView = view.findViewById(R.id.rv_recent_products)
            val cvMoreRecentProducts: CardView = view.findViewById(R.id.cv_more_info)
            cvMoreRecentProducts.visibility = View.GONE
            val sectionBgColorObject = item.style.section_bg_color_object
            if (sectionBgColorObject == null) {
                val sectionBgColor = item.style.section_bg_color
                mRecentlyAddedProductLayoutParent.setBackgroundColor(Color.parseColor(sectionBgColor ?: "#FFFFFF"))
            } else {
                val appData = sectionBgColorObject.app_data
                if (appData != null) {
                    backgroundComposeView.applyBackground(AppDataMapper.toBackground(appData))
                }
            }
            headingLabel.text = Html.fromHtml(item.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
            val sectionHeadingColorObject = item.style.section_heading_color_object
            // Without a colour object the heading colour string (black when null) is parsed directly, so a
            // malformed value throws here. With an object, only the first colour is used and an
            // empty list leaves the colour unchanged.
            if (sectionHeadingColorObject?.app_data == null) {
                headingLabel.setTextColor(Color.parseColor(item.style.section_heading_color ?: "#000000"))
            } else {
                val colors = sectionHeadingColorObject.app_data.colors
                if (colors.isNullOrEmpty().not()) {
                    val colorHex = colors!![0].hex
                    headingLabel.setTextColor(Color.parseColor(colorHex ?: "#000000"))
                }
            }
            val sectionButtonColorObject = item.style.section_button_color_object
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
            // A snapshot taken at bind time. openProduct adds entries to the same store, and the
            // strip changes only through recentProductsAdapter.updateItems.
            val recentProducts = ApiData.getInstance().getRecentlyViewedProducts(requireContext())
            rvRecentProducts.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            // Each row is a full product Value, unlike the cart strip, so images, rating, stock
            // and prices are read from the product itself.
            recentProductsAdapter = ListAdapter(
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
                        compView.applyBackground(AppDataMapper.toBackground(style.section_button_color_object.app_data))
                    }

                    if(!product.images.isNullOrEmpty()) {
                        // Only the first image's src is used here, not its medium size.
                        ivRecentProduct.load(product.images[0].src)
                    }
                    val (quantity, isInStock) = AppUtils.getStockStatus(requireContext(), product, stockFormat)
                    if(!quantity.isNullOrEmpty()) {
                        // Here the stock label's visibility follows the label itself, so a product
                        // without a label hides the text view instead of showing the layout's
                        // text.
                        tvQuantity.text = quantity
                        if(isInStock) {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.in_stock))
                        } else {
                            tvQuantity.setTextColor(requireContext().getColor(R.color.out_of_stock))
                        }
                    }
                    tvQuantity.visibleIf(!quantity.isNullOrEmpty())
                    tvProductTitle.text = product.name.fromHtml()
                    llRating.visibleIf(showRating)
                    rbProductRating.rating = product.average_rating?.toFloatOrNull() ?: 0f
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
                    val saleAmount = AppUtils.parseAmount(prices.first, settingsData, Html.fromHtml(defaultData.currency_symbol ?: "",
                        Html.FROM_HTML_MODE_COMPACT).toString())

                    if (prices.first.isNotEmpty() && product.on_sale && saleAmount != 0.0) {
                        // The old price appears only when the regular price is non-empty, the
                        // product is on sale and parseAmount of that regular price is not 0.0.
                        // Otherwise it is hidden, so a recycled row does not keep the old price of
                        // a previous product.
                        tvOldPrice.visible()
                        tvOldPrice.strikeThrough(regularPriceFormatted)
                    } else {
                        tvOldPrice.gone()
                    }
                    tvNewPrice.text = salePriceFormatted
                    cvParent.setOnClickListener(
                        profile.ProductClickListener(
                            this,
                            product
                        )
                    )
                }
            )
            rvRecentProducts.adapter = recentProductsAdapter
            // The slide-in animation starts on the background view after the list is posted, so it
            // plays when the section is bound.
            rvRecentProducts.post {
                backgroundComposeView.startAnimation(
                    AnimationUtils.loadAnimation(backgroundComposeView.context, R.anim.slide_in_animation)
                )
            }
            if (recentProducts.isEmpty()) {
                mRecentlyAddedProductLayoutParent.visibility = View.GONE
            }

            // Add Separator View
            addSeparator()

    }

    /**
     * Appends a full-width line exactly 1 pixel high, not 1 dp, in the home_views_separator
     * colour. ActionBar.LayoutParams are margin params, which the LinearLayout converts to its own
     * type when the view is added.
     */
    fun addSeparator() {
        val separator = View(requireContext())
        separator.layoutParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            1
        )
        separator.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.home_views_separator))
        binding.llContainer.addView(separator)
    }

    /**
     * Offline, it swaps the content for the no-internet image and stops the pull-to-refresh
     * spinner without any request. Online, it shows the shimmer and asks the view model for the
     * async dashboard, whose result reaches the observer set up in onViewCreated. The async
     * dashboard API URL must be present in defaultData, because it is asserted non-null.
     */
    fun loadDashboardData() = with(binding) {
        // The social row is hidden first; renderDashboard shows it again only when at least one
        // icon is visible.
        llSocialIcons.gone()
        if (AppUtils.isNetworkAvailable(requireContext())) {
            shimmerViewContainer.startShimmer()
            shimmerViewContainer.visible()
            ivTimeout.gone()
            llContainer.visible()
            shimmerViewContainer.startShimmer()
            viewModel.asyncDashboardCall(defaultData.api_version_info?.api_ams_wc_get_async_dashboard?.apiUrl!!)
        } else {
            ivTimeout.visible()
            ivTimeout.setImageResource(R.drawable.img_no_internet)
            llContainer.gone()
            shimmerViewContainer.gone()
            swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Keeps only entries with enable equal to 1, sorts them by item_order read as an integer, and
     * appends one section per entry through the view_type switch; e.g. orders 3, 1, 2 render as 1,
     * 2, 3. Unknown view types add nothing. After the sections, the social icon row is shown or
     * hidden.
     */
    fun renderDashboard(resources: DashboardData) {
        val dashboardData = ArrayList<DashboardDataItem>()
        resources.forEach{
            if (it.enable == 1) {
                dashboardData.add(it)
            }
        }
        // sortedBy is stable, so entries with equal order keep the order in which the server sent
        // them.
        val sortedList = dashboardData.sortedBy { it.item_order.toInt() }
        // The whole screen becomes one web view only when the sorted list is exactly a single
        // web_view entry, or a home_header followed by a web_view. Any other mix, e.g. a banner
        // plus a web_view, goes to the section builder below, where web_view is embedded as a
        // nested fragment.
        if(sortedList.isNotEmpty() && ((sortedList.size == 1 && sortedList[0].style.view_type == "web_view")
                    || (sortedList.size == 2 && sortedList[0].style.view_type == "home_header"
                    && sortedList[1].style.view_type == "web_view")
                    )){
             // In both qualifying shapes the web view is the last entry, so the last index is
             // taken. If it has no values, no section is built at all.
             val it = sortedList[sortedList.size-1]
            when(it.style.view_type){
                "web_view" -> {
                    if(!it.value.isNullOrEmpty()){
                        val webViewFragment = WebViewFragment()
                        val bundle = Bundle()
                        bundle.putString("url",  it.value!![0].target_url)
                        bundle.putBoolean("fromBottom", true)

                        // A missing is_enable_header counts as enabled, the value 1 defers to
                        // HomeActivity.isHeaderVisible(), and any other value means no header. In
                        // every case the web view's own header is disabled.
                        val isHeaderEnabled: Boolean = if (defaultData.theme?.dashboard_screen?.is_enable_header == null) {
                            true
                        } else if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                            (requireActivity() as HomeActivity).isHeaderVisible()
                        } else false

                        if (isHeaderEnabled) {
                            bundle.putBoolean("show_home_header", true)
                            bundle.putBoolean("disable_webview_header", true)
                        } else {
                            bundle.putBoolean("show_home_header", false)
                            bundle.putBoolean("disable_webview_header", true)
                        }
                        bundle.putBoolean("fromBottom", true)
                        // From here the host, which must be a HomeActivity since it is cast,
                        // receives both this fragment and the web view and opens the web view
                        // itself, instead of anything being added to llContainer.
                        webViewFragment.arguments = bundle

                        (requireActivity() as HomeActivity).setWebViewFragment(webViewFragment)
                        (requireActivity() as HomeActivity).setDashboardFragment(this)
                        (requireActivity() as HomeActivity).openFragment(webViewFragment)
                    }
                }
            }

        }else{

            sortedList.forEach {
                when (it.style.view_type) {

                    "banner" -> {
                        if (it.enable == 1) {
                            // The banner adds no separator and gets no click handling here.
                            val bannerLayout = inflateSection(R.layout.layout_banner)
                            val llBanner = bannerLayout.findViewById<RelativeLayout>(R.id.ll_banner)
                            val ivBanner = bannerLayout.findViewById<ImageView>(R.id.iv_banner)
                            val tvBanner = bannerLayout.findViewById<TextView>(R.id.tv_banner)
                            val acvBanner = bannerLayout.findViewById<AmsComposeView>(R.id.ams_compose_view)
                            // Once laid out, the banner is at least 40% of its width tall.
                            acvBanner.post {
                                // e.g. a width of 1000 px gives a minimum height of 400 px.
                                acvBanner.minimumHeight = (acvBanner.width * 0.4).toInt()
                            }
                            // An image from the first value takes over. Only without values does
                            // the solid colour apply, the colour object before the plain string,
                            // and with neither the layout's background stays.
                            if (it.value.isNullOrEmpty().not()) {
                                ivBanner.visible()
                                ivBanner.load(it.value!![0].image_src)
                            } else {
                                if (it.style.main_banner_solid_color_object?.app_data != null) {
                                    val appData: App_data? = it.style.main_banner_solid_color_object.app_data
                                    acvBanner.applyBackground(AppDataMapper.toBackground(appData))
                                } else if (it.style.main_banner_solid_color.isNullOrEmpty().not()) {
                                    llBanner.setBackgroundColor(
                                        Color.parseColor(
                                            it.style.main_banner_solid_color
                                        )
                                    )
                                }
                            }

                            // The font colour also prefers the colour object's first hex. An
                            // object whose colors list is empty leaves the text colour unchanged,
                            // and the plain string is used only when there is no object.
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
                            // The banner text is set as plain text, not parsed as HTML like the
                            // section labels.
                            tvBanner.text = it.style.main_banner_text
                            // The size string has px removed and is scaled by 1.4, and
                            // TextView.textSize takes the result in sp; e.g. "16px" gives 22.4 sp.
                            // A value that is not a number after that throws, since it is outside
                            // the try below.
                            if (it.style.main_banner_font_size.isNotEmpty()) {
                                val ft = it.style.main_banner_font_size.replace("px", "").toDouble().times(1.4).toFloat()
                                tvBanner.textSize = ft
                            }
                            // Fonts are loaded from assets/fonts/ with the name plus .ttf. A
                            // missing file makes createFromAsset throw; the exception is caught
                            // and logged, so the default typeface stays.
                            try {
                                if (it.style.main_banner_font_name.isNullOrEmpty().not()) {
                                    val typefaces = Typeface.createFromAsset(requireContext().assets,
                                        "fonts/" + it.style.main_banner_font_name + ".ttf")
                                    tvBanner.typeface = typefaces
                                }
                            } catch (ex: Exception) {
                               ex.printStackTrace()
                            }

                            // Alignment follows the CSS flex names: flex-start maps to START,
                            // flex-end to END, and anything else to CENTER_HORIZONTAL. With no
                            // setting the layout gravity stays.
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
                            // The first value's target_url is embedded. With no values or an empty
                            // URL, the entry adds nothing.
                            var value: String? = ""
                            if (!it.value.isNullOrEmpty()) {
                                value = it.value!![0].target_url
                            }
                            if (!value.isNullOrEmpty()) {
                                // A FrameLayout with a generated id serves as the slot, because
                                // the fragment transaction needs a container id that exists in the
                                // view hierarchy.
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
                                bundle.putBoolean("is_nested_webview", true)
                                bundle.putBoolean("show_home_header", false)
                                bundle.putBoolean("show_free_plan", false)
                                bundle.putBoolean("disable_webview_header", true)
                                webViewFragment.arguments = bundle

                                // The container is added before the transaction is committed, so
                                // the frame id is already in the hierarchy when the fragment
                                // manager looks it up.
                                binding.llContainer.addView(parentLayout)

                                // The transaction goes through parentFragmentManager, not
                                // childFragmentManager, so the embedded web view belongs to the
                                // same manager as this fragment. commit() runs asynchronously,
                                // after this method returns.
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
                        // Only two item types build a section here, recently_viewed_products and
                        // cart, compared ignoring case. Any other item type with this view type
                        // adds nothing.
                        when {
                            (it.enable ==
                                    1) && it.item_type.equals("recently_viewed_products", true) -> {
                                bindRecentlyViewedProducts(it)
                            }
                            it.item_type.equals("cart", true) -> {
                                bindCartProducts(it)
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
                            // Six or more pages show only the first four plus the more-pages row,
                            // while up to five are all listed; e.g. 5 values show 5 rows and 7
                            // values show 4.
                            val values = if (it.value.isNullOrEmpty()) {
                                ArrayList<Value>()
                            } else {
                                it.value
                            }

                            val vsValues: List<Value> = if (values.size > 5) {
                                rlMorePages.visible()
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

                            if (vsValues.isEmpty())
                                llParent.gone()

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
                            // Builds the sale product grid inline: two columns showing at most the
                            // first four products, with row and column dividers. ProductCardBinder
                            // binds the cells, and the more button goes through SaleClickListener.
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

                            if (it.style.section_bg_color_object == null) {
                                rlParent.setBackgroundColor(
                                    Color.parseColor(
                                        it.style.section_bg_color ?: "#FFFFFF"
                                    )
                                )
                            } else {
                                // Here a colour object must carry app_data because it is asserted
                                // non-null, whereas the featured products branch skips a missing
                                // one.
                                val appData: App_data = it.style.section_bg_color_object.app_data!!
                                backgroundAcv.applyBackground(AppDataMapper.toBackground(appData))
                            }

                            // cvProduct gets the button colour as its card background, white by
                            // default. When a colour object has app_data, the item compose view is
                            // painted instead.
                            if (it.style.section_button_color_object == null) {
                                cvProduct.setCardBackgroundColor(
                                    Color.parseColor(
                                        it.style.section_button_color ?: "#FFFFFF"
                                    )
                                )
                            } else {
                                val appData: App_data? = it.style.section_button_color_object.app_data
                                if (appData != null) {
                                    itemBackgroundAcv.applyBackground(AppDataMapper.toBackground(appData))
                                }
                            }

                            cvMoreInfo.setOnClickListener(
                                SaleClickListener(
                                    this,
                                    1,
                                    it
                                )
                            )
                            tvHeader.text = Html.fromHtml(it.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

                            if (it.style.section_heading_color_object?.app_data == null) {
                                // Without a compose object, the plain heading colour is parsed
                                // directly, black when null, so it must otherwise hold a valid colour
                                // string.
                                tvHeader.setTextColor(Color.parseColor(it.style.section_heading_color ?: "#000000"))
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
                                // colour falls back to black when null.
                                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                                    Color.parseColor(
                                        it.style.section_button_text_color ?: "#000000"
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
                                        Color.parseColor(
                                            it.style.section_button_color_object.app_data.colors[0].hex ?: "#FFFFFF"
                                        )
                                    )
                                }
                            }

                            val valueList: List<Value> = it.value ?: ArrayList()
                            // e.g. six products give a four-item list, while four or fewer are
                            // shown as they are.
                            val vsValueList: List<Value> = if (valueList.size > 4) {
                                valueList.subList(0, 4)
                            } else {
                                valueList
                            }

                            rvProduct.layoutManager = GridLayoutManager(requireContext(), 2)
                            rvProduct.adapter = ListAdapter(
                                R.layout.layout_item_sale_product,
                                vsValueList, ProductCardBinder(this, rvProduct)
                            )

                            // Match the compose background to the section once it is laid out
                            rvProduct.post {
                                // Runs after layout, so rlParent has its final height.
                                // layoutParams is edited in place, which is why requestLayout is
                                // needed to apply the new height.
                                backgroundAcv.layoutParams.height = rlParent.height
                                backgroundAcv.requestLayout()
                            }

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

                            if (it.value.isNullOrEmpty())
                                rlParent.gone()

                            addSeparator()
                        }
                    }

                    "prod_4x1" -> {
                        if (it.enable ==
                            1
                        ) {
                            // Builds the featured products section inline as a single vertical
                            // column of at most four products, with dividers between rows only.
                            // The cards use the same ProductCardBinder as the sale grid, and the
                            // more button goes through MoreInfoClickListener.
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
                                val appData: App_data? = it.style.section_bg_color_object.app_data
                                appData?.let { data -> backgroundAcv.applyBackground(AppDataMapper.toBackground(data)) }
                            }
                            cvMoreInfo.setOnClickListener(MoreInfoClickListener(this, it))
                            tvHeader.text = Html.fromHtml(it.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

                            if (it.style.section_heading_color_object?.app_data == null) {
                                tvHeader.setTextColor(Color.parseColor(it.style.section_heading_color ?: "#000000"))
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
                                        it.style.section_button_text_color ?: "#000000"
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

                            // The orientation is vertical, so featured
                            // products stack in a single column.
                            rvProduct.layoutManager =
                                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                            val valueList: List<Value> = it.value ?: ArrayList()
                            val vsValueList = if (valueList.size > 4) {
                                valueList.subList(0, 4)
                            } else {
                                valueList
                            }
                            rvProduct.adapter = ListAdapter(
                                R.layout.layout_item_featured_product,
                                vsValueList,
                                ProductCardBinder(this, rvProduct)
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
                            if (it.value.isNullOrEmpty())
                                rlParent.gone()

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

        // The social row is hidden when no links object exists. Otherwise each of the eight icons
        // is shown only for a non-empty link, and the row itself only when AppUtils.isAnyVisible
        // finds at least one visible icon.
        if(defaultData.theme?.app_settings?.app_social_links == null) {
            binding.llSocialIcons.gone()
        }else{
            defaultData.theme?.app_settings?.app_social_links?.let { socialLinks ->
                binding.ivFacebook.visibleIf(!socialLinks.facebook.isNullOrEmpty())
                binding.ivGoogle.visibleIf(!socialLinks.google.isNullOrEmpty())
                binding.ivLinkedin.visibleIf(!socialLinks.linkedin.isNullOrEmpty())
                binding.ivInstagram.visibleIf(!socialLinks.instagram.isNullOrEmpty())
                binding.ivTwitter.visibleIf(!socialLinks.twitter.isNullOrEmpty())
                binding.ivPinterest.visibleIf(!socialLinks.pintrest.isNullOrEmpty())
                binding.ivYoutube.visibleIf(!socialLinks.youtube.isNullOrEmpty())
                binding.ivTumblr.visibleIf(!socialLinks.tumblr.isNullOrEmpty())
            }
            with(binding) {
                if (AppUtils.isAnyVisible(ivFacebook, ivGoogle, ivLinkedin, ivInstagram, ivTwitter, ivPinterest, ivYoutube, ivTumblr))
                    llSocialIcons.visible()
                else
                    llSocialIcons.gone()
            }
        }
    }

    // Dashboard screen: opens products, updates the cart badge, handles title bar actions
    // and opens the social media links.
    fun openProduct(
        product: Value,
        productTitle: String
    ) {

        // enable_web_view_interface_bool picks the target. Null, or any value other than 1,
        // records the product as recently viewed and opens ProductDetailFragment with its id. The
        // value 1 opens the permalink in WebViewFragment without recording it, and falls back to
        // the detail route when the permalink is missing or empty.
        val isWebView =
            defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool
        if (isWebView == null) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }
            // The product is stored as recently viewed before navigation, with the title given by
            // the caller rather than product.name.
            ApiData.instance!!
                .addRecentlyViewedProduct(requireContext(), product, productTitle)
            val productDetailFragment: ProductDetailFragment = ProductDetailFragment()
            val arguments = Bundle()
            arguments.putInt("product_id", product.id)
            productDetailFragment.setArguments(arguments)
            navigateTo(productDetailFragment)

        } else {
            val webViewSetting =
                defaultData.theme?.app_settings?.product_settings?.enable_web_view_interface_bool ?: return
            if (webViewSetting.toInt() == 1) {

                if (!product.permalink.isNullOrEmpty()) {
                    val fragment = WebViewFragment()
                    val bundle = Bundle()
                    bundle.putString("url", product.permalink)
                    fragment.arguments = bundle
                    navigateTo(fragment)
                } else {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    ApiData.instance!!
                        .addRecentlyViewedProduct(
                            requireContext(),
                            product,
                            productTitle
                        )
                    val productDetailFragment: ProductDetailFragment = ProductDetailFragment()
                    val arguments = Bundle()
                    arguments.putInt("product_id", product.id)
                    productDetailFragment.setArguments(arguments)
                    navigateTo(productDetailFragment)
                }
            } else {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                ApiData.instance!!
                    .addRecentlyViewedProduct(requireContext(), product, productTitle)
                val productDetailFragment: ProductDetailFragment = ProductDetailFragment()
                val arguments = Bundle()
                arguments.putInt("product_id", product.id)
                productDetailFragment.setArguments(arguments)
                navigateTo(productDetailFragment)
            }
        }


    }

    fun reloadContent() {
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Counts stored cart entries, not quantities; e.g. two entries with quantity 3 each give a
        // badge of 2. The host must be a HomeActivity, since it is cast to one.
        val cartCount =
            ApiData.getInstance().getCartProducts(requireContext())
                .size
        // With an empty cart the badge is hidden and with any items shown;
        // HomeActivity gets the count either way.
        if (cartCount == 0) {
            binding.titleBar.setCartBadge(View.GONE, cartCount.toString())

            (getActivity() as HomeActivity).updateCartCount(cartCount.toString())
        } else {
            binding.titleBar.setCartBadge(View.VISIBLE, cartCount.toString())
            (getActivity() as HomeActivity).updateCartCount(cartCount.toString())
        }
    }


    override fun onRightButtonClick(button: AMSTitleBar.RightButton) {


        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Recomputed on every tap from show_product_search_bool in the stored default data, not
        // from the dashboard_screen flags that onViewCreated used when it added the search button.
        isProductSearchEnabled =
            ApiData.getInstance().getDefaultData(requireContext()).theme?.app_settings?.product_settings?.show_product_search_bool == 1

        // Matches on the enum ordinal, so reordering AMSTitleBar.RightButton changes which actions open
        // search (1) and cart (3); other ordinals do nothing.
        when (button.ordinal) {
            1 -> {
                // The search screen opens with fromSearch, and exactly one of search_product or
                // search_post is set to true.
                val searchFragment = SearchFragment()
                val bundle = Bundle()
                bundle.putBoolean("fromSearch", true)
                if (isProductSearchEnabled) {
                    bundle.putBoolean("search_product", true)
                } else {
                    bundle.putBoolean("search_post", true)
                }
                searchFragment.arguments = bundle
                navigateTo(searchFragment)

            }

            3 -> {
                val cartPage = CartFragment()
                navigateTo(cartPage)
            }
        }
    }

    fun onRetry() {
    }

    override fun onClick(v: View?) {
        if (v == null) return

        // Returns before opening anything when defaultData has no social links object.
        // renderDashboard also hides the icons whose links are empty.
        val socialLinks = defaultData.theme?.app_settings?.app_social_links ?: return
        // Each icon id maps to its own link field, and any other view id does nothing.
        when (v.id) {
            R.id.iv_facebook -> AppUtils.openLink(
                requireContext(),
                socialLinks.facebook ?: ""
            )

            R.id.iv_google -> AppUtils.openLink(
                requireContext(),
                socialLinks.google ?: ""
            )

            R.id.iv_instagram -> AppUtils.openLink(
                requireContext(),
                socialLinks.instagram ?: ""
            )

            R.id.iv_linkedin -> AppUtils.openLink(
                requireContext(),
                socialLinks.linkedin ?: ""
            )

            R.id.iv_pinterest -> AppUtils.openLink(
                requireContext(),
                socialLinks.pintrest ?: ""
            )

            R.id.iv_tumblr -> AppUtils.openLink(
                requireContext(),
                socialLinks.tumblr ?: ""
            )

            R.id.iv_twitter -> AppUtils.openLink(
                requireContext(),
                socialLinks.twitter ?: ""
            )

            R.id.iv_youtube -> AppUtils.openLink(
                requireContext(),
                socialLinks.youtube ?: ""
            )
        }
    }

    /**
     * Order matters here. defaultData is loaded first because everything below reads it. Then the
     * title bar buttons, the rating and stock settings and the header mode are set up before the
     * dashboard is shown from cache or requested. A cached render happens at once, while a network
     * result arrives later through viewModel.dashboard.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        defaultData = ApiData.instance!!.getDefaultData(requireContext())
        val listButtons = ArrayList<AMSTitleBar.RightButton>()
        // With service 4 only post search is offered. Otherwise product search wins and post
        // search is considered only when product search is off, so at most one SEARCH button is
        // added.
        if (defaultData.service == 4) {
            if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                listButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
        } else {
            if (defaultData.theme?.dashboard_screen?.is_enable_products_search == 1) {
                isProductSearchEnabled = true
                listButtons.add(AMSTitleBar.RightButton.SEARCH)
            }
            if (!isProductSearchEnabled) {
                if (defaultData.theme?.dashboard_screen?.is_enable_posts_search == 1) {
                    listButtons.add(AMSTitleBar.RightButton.SEARCH)
                }
            }
        }
        // The cart button is added only when the login and signup module is not disabled and
        // service is neither 4 nor 2.
        if (defaultData.theme?.app_settings?.general_settings?.disable_login_signup_module != 1 && defaultData.service != 4 && defaultData.service != 2) {
            listButtons.add(AMSTitleBar.RightButton.CART)
        }
        binding.titleBar.setRightButton(listButtons)
        // The let follows a plain dot, so it also runs for null and the check inside decides. A
        // missing or empty app name keeps the title bar's current heading.
        defaultData.theme?.base_style?.header_app_name.let {
            if (!it.isNullOrEmpty()) {
                binding.titleBar.setTitleBarHeading(it)
            }
        }
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData = ApiData.instance!!.getSettingsData(requireContext())
        settingsData?.let {
            // Each matching id overwrites the field, so if an id appears twice the last entry
            // wins.
            for (i in 0 until it.size) {
                if (it[i].id.equals("woocommerce_enable_reviews")) {
                    showRating = it[i].value == "yes"
                }
                if (it[i].id.equals("woocommerce_stock_format")) {
                    stockFormat = it[i].value.toString()
                }
            }
        }
        // Only a true fromBottom changes the title bar. A missing is_enable_header gives MENU; the
        // value 1 gives MENU or NONE depending on HomeActivity.isMenuEnabled(); any other value
        // hides the title. Exceptions, such as a host that is not a HomeActivity, are caught and
        // logged.
        arguments?.let {
            try {
                if (it.containsKey("fromBottom")) {
                    if (it.getBoolean("fromBottom")) {
                        if (defaultData.theme?.dashboard_screen?.is_enable_header != null) {
                            if (defaultData.theme?.dashboard_screen?.is_enable_header == 1) {
                                if ((requireActivity() as HomeActivity).isMenuEnabled()) {
                                    binding.titleBar.leftButton = AMSTitleBar.LeftButton.MENU
                                } else {
                                    binding.titleBar.leftButton = AMSTitleBar.LeftButton.NONE
                                }
                            } else {
                                binding.titleBar.setTitleVisibility(View.GONE)
                            }
                        } else {
                            binding.titleBar.leftButton = AMSTitleBar.LeftButton.MENU
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
        }
        binding.titleBar.setTitleBarListener(this)
        binding.shimmerViewContainer.startShimmer()
        binding.shimmerViewContainer.visible()
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        // Cached data is rendered at once, and no request is made here. Only an empty cache
        // triggers loadDashboardData.
        val dashboardData = ApiData.instance!!.getDashboardData(requireContext())
        if (dashboardData.isNullOrEmpty()) {
            loadDashboardData()
        } else {
            binding.swipeRefresh.isRefreshing = false
            binding.shimmerViewContainer.stopShimmer()
            binding.shimmerViewContainer.gone()
            binding.llContainer.visible()
            renderDashboard(dashboardData!!)
        }
        // A null value is ignored. Any Resource stops the shimmer and the refresh spinner and
        // shows the container, and a failure then replaces the container with the timeout image.
        viewModel.dashboard.observe(viewLifecycleOwner, Observer {
            when (it) {
                null -> {
                }
                else -> {
                    binding.swipeRefresh.isRefreshing = false
                    binding.shimmerViewContainer.stopShimmer()
                    binding.shimmerViewContainer.visibility = View.GONE
                    binding.llContainer.visibility = View.VISIBLE
                    when (it) {
                        is Resource.Success -> {
                            binding.ivTimeout.visibility = View.GONE
                            // The data is saved before it is rendered, so the next view
                            // creation can show it from cache.
                            val data = it.value
                            if (ApiData.instance == null) {
                                ApiData.instance = ApiData()
                            }
                            ApiData.instance!!.saveDashboardData(requireContext(), data)
                            renderDashboard(data)
                        }
                        is Resource.Failure -> {
                            binding.ivTimeout.visibility = View.VISIBLE
                            binding.ivTimeout.setImageResource(R.drawable.ic_api_timeout)
                            binding.llContainer.visibility = View.GONE
                            binding.shimmerViewContainer.visibility = View.GONE
                        }
                    }
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener(DashboardRefreshListener(0, this))
        // When the shared isLoading flag turns true, the recently-viewed strip is reloaded from
        // ApiData and shown or hidden depending on whether the list is empty. Until that section
        // has been built, nothing happens.
        productDetailViewModel.isLoading.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (this::recentProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val list =
                        ApiData.instance!!.getRecentlyViewedProducts(requireContext())
                    recentProductsAdapter.updateItems(list)
                    if (list.isNotEmpty()) {
                        mRecentlyAddedProductLayoutParent.visibility = View.VISIBLE
                    } else {
                        mRecentlyAddedProductLayoutParent.visibility = View.GONE
                    }
                }
            }
        })
        // Likewise for the cart strip on isError: the list is reloaded from the store, and its
        // root is shown only when the list is non-empty.
        productDetailViewModel.isError.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (this::cartProductsAdapter.isInitialized) {
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val list = ApiData.instance!!.getCartProducts(requireContext())
                    cartProductsAdapter.updateItems(list)
                    if (list.isNotEmpty()) {
                        mCartLayoutParent.visibility = View.VISIBLE
                    } else {
                        mCartLayoutParent.visibility = View.GONE
                    }
                }
            }
        })
        // All eight icons share this fragment's onClick, which dispatches on the view id.
        binding.ivFacebook.setOnClickListener(this)
        binding.ivGoogle.setOnClickListener(this)
        binding.ivLinkedin.setOnClickListener(this)
        binding.ivInstagram.setOnClickListener(this)
        binding.ivTwitter.setOnClickListener(this)
        binding.ivPinterest.setOnClickListener(this)
        binding.ivYoutube.setOnClickListener(this)
        binding.ivTumblr.setOnClickListener(this)
        // Sets the cart badge once from the stored cart. The second isError observer below updates
        // it afterwards.
        reloadContent()
        // This observer applies the same badge rule as reloadContent, so the badge and the
        // HomeActivity count follow the stored cart whenever the flag turns true.
        productDetailViewModel.isError.observe(viewLifecycleOwner, Observer {
            if (it) {
                if (ApiData.instance == null) {
                    ApiData.instance = ApiData()
                }
                val size: Int = ApiData.instance!!.getCartProducts(requireContext()).size
                if (size == 0) {
                    binding.titleBar.setCartBadge(View.GONE,size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                } else {
                    binding.titleBar.setCartBadge(View.VISIBLE,size.toString())
                    (activity as HomeActivity).updateCartCount(size.toString())
                }
            }
        })
        // Ads
        requireActivity()
        val implementationVersion =
            defaultData.theme?.app_monetization?.implementation_version
        // A non-empty implementation_version other than "1" hands ad loading to AdLoader with the
        // home_screen placement and the top and bottom ad containers.
        if (!implementationVersion.isNullOrEmpty() && implementationVersion != "1") {
            AdLoader(requireActivity()).loadAds(requireActivity(), defaultData, "home_screen", binding.llAdTop, binding.llAdBottom)
        } else {
            val appMonetization = defaultData.theme?.app_monetization
            appMonetization?.let {
                it.android?.let { android ->
                    val dashboardPageToggle = android.dashboard_page_toggle
                    if (dashboardPageToggle != null && dashboardPageToggle.toInt() == 1) {
                        val dashboardPageAds = android.dashboard_page_ads
                        if (!dashboardPageAds.isNullOrEmpty()) {
                            val restedAd = dashboardPageAds.first()
                            val hostActivity = requireActivity()
                            val adId = restedAd.ad_unit_id
                            val adType = restedAd.ad_position
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the discount badge only for a product on sale when enable_discount_badge is 1. That
     * setting is read only for products on sale, and it and show_discount_percentage_bool are
     * asserted non-null there. AppUtils.getDiscountData supplies the amount, the background colour
     * and the text colour, in that order.
     */
    fun bindDiscount(
        value: Value,
        cardView: CardView,
        tvDiscount: TextView
    ) {
        if ((value.on_sale) && (defaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1)) {
            cardView.visibility = View.VISIBLE
            val discountData =
                AppUtils.getDiscountData(value, defaultData)
            val textColor = discountData.third
            // From here, value names the discount amount string and shadows the product parameter.
            val value = discountData.first
            val bgColor = discountData.second
            // The background colour is parsed without a fallback, so a malformed colour string
            // throws.
            cardView.background.setTint(Color.parseColor(bgColor))
            // When show_discount_percentage_bool is not 1 the text is always a bare "%", whatever
            // the computed amount.
            if (defaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! != 1) {
                tvDiscount.text = "%"
                if (textColor.isNotEmpty()) {
                    tvDiscount.setTextColor(Color.parseColor(textColor))
                }
            } else {
                // With percentages on, a non-zero amount shows as, e.g., "25%", while an empty or
                // zero amount shows only "%". The amount must be an integer string, because toInt
                // throws for a value such as "12.5".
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

    /**
     * addToCart looks up the cart entry whose stored value has the same product id. For quantity 0
     * it removes that entry; for an existing entry it sets the new quantity; otherwise it builds
     * and stores a new CartProductItem. Finally it calls reloadContent, so the badge and the
     * HomeActivity count match the store.
     */
    companion object {
        // adding to cart
        @JvmStatic
        fun addToCart(dashboardFragment: DashboardFragment, value: Value, quantity: Int) {
            if (ApiData.instance == null) {
                ApiData.instance = ApiData()
            }

            // index stays -1 when no entry matches, and entries whose value is null are skipped.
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
                ApiData.getInstance().removeCartProduct(index, dashboardFragment.requireContext())
            } else {
                if (index >= 0) {
                    // applying null checks for ApiData
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // The existing entry is addressed by product id, not by the index found above,
                    // and the quantity is passed as text, e.g. 3 becomes "3".
                    ApiData.getInstance().setCartQuantityWithId(
                        value.id,
                        dashboardFragment.requireContext(),
                        quantity.toString()
                    )
                } else {
                    // A new entry stores both formatted prices with the decoded currency symbol,
                    // the medium size of the first image or an empty URL, zero points and the
                    // stock status. The full product is stored twice, as value and as
                    // originalProduct: the lookup above reads value, and bindCartProducts reads
                    // originalProduct.
                    val cartProductItem = CartProductItem()
                    // applying null checks for ApiData
                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    // The stored settings must exist, because they are asserted non-null when the
                    // prices are formatted.
                    val settingsData = ApiData.getInstance().getSettingsData(dashboardFragment.requireContext())
                    // applying null checks for ApiData

                    if (ApiData.instance == null) {
                        ApiData.instance = ApiData()
                    }
                    val def = ApiData.getInstance().getDefaultData(dashboardFragment.requireContext())
                    val priceData = AppUtils.getProductPrices(value, def)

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
                    ApiData.getInstance().addCartProduct(dashboardFragment.requireContext(), item = cartProductItem)
                }
            }
            // Runs after every branch, so the badge also updates after a removal.
            dashboardFragment.reloadContent()
        }
    }
}
