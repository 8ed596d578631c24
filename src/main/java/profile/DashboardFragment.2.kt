package profile

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.graphics.toColorInt
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapters.BlogListAdapter
import adapters.CategoriesAdapter
import adapters.PaymentClickListener
import adapters.ProductClickListener
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.cart.CartProductItem
import mapper.AppDataMapper
import app.rating.AppUtils

import com.obvomex.baselibrary.composeview.AmsComposeView

import auth.BaseFragment
import auth.ListAdapter
import titlebar.TitleBarListener

class DashboardFragment : BaseFragment(), TitleBarListener, View.OnClickListener {
    var showRating = false
    var cartId = ""
    lateinit var cartAdapter: ListAdapter<CartProductItem>
    lateinit var mCartLayoutParent: RelativeLayout

    fun bindBlogCategories(t: DashboardDataItem) {
        val sectionView = inflateSection(R.layout.layout_blog_categories)

        val rlParent = sectionView.findViewById<RelativeLayout>(R.id.rl_blog_category_parent)
        val recyclerCategories = sectionView.findViewById<RecyclerView>(R.id.rv_blog_categories)
        val ivMoreInfo = sectionView.findViewById<ImageView>(R.id.iv_more_info)
        val cvMoreInfo = sectionView.findViewById<CardView>(R.id.cv_more_info)
        val acvBlogCategories = sectionView.findViewById<AmsComposeView>(R.id.acv_blog_background)
        val tvHeaderLabel = sectionView.findViewById<TextView>(R.id.tv_header_label)

        // A background colour object takes precedence and is drawn through the compose view.
        // Without one, the plain hex colour is applied only when it is non-empty.
        if (t.style.section_bg_color_object == null) {
            if (!t.style.section_bg_color.isNullOrEmpty()) {
                rlParent.setBackgroundColor(Color.parseColor(t.style.section_bg_color))
            }
        } else {
            val background = AppDataMapper.toBackground(t.style.section_bg_color_object.app_data)
            acvBlogCategories.setContent(background)
        }

        cvMoreInfo.setOnClickListener(PaymentClickListener(this, 1, t))

        tvHeaderLabel.text = Html.fromHtml(t.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()

        // With no colour object, the plain heading colour is parsed directly. With an object whose
        // colour list is empty, the text keeps its layout colour.
        if (t.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(t.style.section_heading_color))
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
                    t.style.section_button_text_color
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

        // The button colour falls back to white when the plain value is null. With an object, only
        // its first colour entry is used.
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

        // When the value list is null or empty, a fresh empty list is used, so the removal loop
        // and adapters below always get a non-null list.
        val list: ArrayList<Value> =
            if (!t.value.isNullOrEmpty()) t.value as ArrayList<Value> else ArrayList()
        // Leave out the default "uncategorized" blog category
        for (i in 0 until list.size) {
            // The list shrinks as entries are removed, so this guard keeps the index inside the
            // current size while the range still runs to the original size.
            if (i < list.size) {
                // The slug is matched ignoring case, in both the "uncategorized" and
                // "uncategorised" spellings.
                if (list[i].slug.equals("uncategorized", true) ||
                    list[i].slug.equals("uncategorised", true)
                ) {
                    list.remove(list[i])
                }
            }
        }
        // Once the default categories are removed, a section with nothing left is hidden. It is
        // still inflated, added and followed by a separator.
        if (list.isEmpty())
            rlParent.gone()

        // A column count of exactly 1 gives a vertical list with BlogListAdapter. Any other value
        // builds a grid with CategoriesAdapter, using that count as the span count.
        if (t.style.blog_categories_columns == 1) {
            recyclerCategories.layoutManager =
                LinearLayoutManager(requireContext())
            recyclerCategories.adapter =
                BlogListAdapter(requireContext(), list, t.style, { blogId, blogTitle ->
                    val fr = PostDetailFragment()
                    val bundle = Bundle()
                    // Both layouts open PostDetailFragment with the same two argument keys, so a
                    // change to a key must be made in both lambdas.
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
        // Nested scrolling is turned off so the list scrolls with the dashboard instead of on its
        // own.
        recyclerCategories.isNestedScrollingEnabled = false
        // Once laid out, stretch the background view over the whole section
        recyclerCategories.post {
            val layoutParams = acvBlogCategories.layoutParams
            layoutParams.height = rlParent.height
            acvBlogCategories.layoutParams = layoutParams
        }
        addSeparator()
    }

    @SuppressLint("SetTextI18n")
    fun bindRecentProducts(t: DashboardDataItem) {
        val view = inflateSection(R.layout.layout_recent_products)

        mCartLayoutParent = view.findViewById(R.id.rl_parent)
        val taskListRv = view.findViewById<RecyclerView>(R.id.rv_recent_products)
        val ivMoreInfo = view.findViewById<ImageView>(R.id.iv_more_info)
        val cvMoreInfo = view.findViewById<CardView>(R.id.cv_more_info)
        val acvRecentProducts =
            view.findViewById<AmsComposeView>(R.id.acv_recent_product_background)
        val tvHeaderLabel = view.findViewById<TextView>(R.id.tv_header_label)

        // Unlike the blog section, a missing plain background colour falls back to white here. A
        // colour object without app_data leaves the background untouched.
        if (t.style.section_bg_color_object == null) {
            mCartLayoutParent.setBackgroundColor(
                (t.style.section_bg_color ?: "#FFFFFF").toColorInt()
            )
        } else {
            val appData = t.style.section_bg_color_object.app_data
            if (appData != null) {
                val bg = AppDataMapper.toBackground(appData)
                acvRecentProducts.setContent(bg)
            }
        }

        tvHeaderLabel.text = Html.fromHtml(t.label ?: "", Html.FROM_HTML_MODE_LEGACY).toString()
        if (t.style.section_heading_color_object?.app_data == null) {
            tvHeaderLabel.setTextColor(Color.parseColor(t.style.section_heading_color))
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
                Color.parseColor(t.style.section_button_text_color)
            )
        } else {
            if (!t.style.section_button_text_color_object.app_data.colors.isNullOrEmpty()) {
                ivMoreInfo.imageTintList = ColorStateList.valueOf(
                    Color.parseColor(
                        (t.style.section_button_text_color_object.app_data.colors[0].hex
                            ?: "#000000") as String?
                    )
                )
            }
        }
        cvMoreInfo.setOnClickListener(ClickListener(2, this))

        // The shared ApiData instance is created on first use so the cart products can be read.
        if (ApiData.instance == null)
            ApiData.instance = ApiData()
        val list = ApiData.instance!!.getCartProducts(requireContext())
        taskListRv.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)

        cartAdapter = ListAdapter(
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

            // This assumes every cart item carries its original product. The later null check only
            // gates the stock label.
            bindDiscount(product.originalProduct!!, cvProductPercentage, tvDiscountPercent)

            // Each card is tinted with the section button colour, or draws the button colour
            // object as its background.
            if (t.style.section_button_color_object == null) {
                val cvColor = t.style.section_button_color
                if (!cvColor.isNullOrEmpty())
                    cvParent.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(cvColor)))
            } else {
                acvProduct.setContent(
                    AppDataMapper.toBackground(
                        t.style.section_button_color_object.app_data
                    )
                )
            }

            if (product.imageUrl.isNotEmpty()) {
                ivRecentProduct.GliderView((product.imageUrl ?: "").toString())
            }

            // AppUtils.getStockStatus returns a label and an in-stock flag. The label is shown
            // only when non-empty, coloured by that flag.
            if (product.originalProduct != null) {
                val stockData = AppUtils.getStockStatus(
                    requireContext(),
                    product.originalProduct!!,
                    cartId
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
            // The stock label is hidden for items that have no original product.
            tvStock.visibleIf(product.originalProduct != null)

            tvProductTitle.text =
                product.name.fromHtml()
            // The rating row follows the fragment-wide showRating flag, but the rating and count
            // are always bound so toggling the flag needs no rebind.
            llRating.visibleIf(showRating)
            rbProduct.rating = (product.averageRating).rating()
            tvReviewCount.text = "(${product.ratingCount})"

            // The struck-through old price is shown only when one exists. Its view is never hidden
            // here, so recycled rows depend on the layout's default visibility.
            if (product.oldPrice.orEmpty().isNotEmpty()) {
                tvOldPrice.visible()
                tvOldPrice.strikeThrough(product.oldPrice.orEmpty())
            }
            tvNewPrice.text = product.price
            // The number 3 is passed through to ProductClickListener along with the product and
            // fragment.
            cvParent.setOnClickListener(ProductClickListener(product, 3, this))
        }
        taskListRv.adapter = cartAdapter
        // Once laid out, stretch the background view over the whole section
        taskListRv.post {
            val layoutParams = acvRecentProducts.layoutParams
            layoutParams.height = mCartLayoutParent.height
            acvRecentProducts.layoutParams = layoutParams
        }
        // An empty cart hides the whole recent products section, which is still added along with
        // its separator.
        if (list.isEmpty()) {
            mCartLayoutParent.gone()
        }
        addSeparator()
    }


    /**
     * Each section is inflated without attaching, so the root's layout params come from llMain,
     * then appended. Sections appear in the order the bind methods are called.
     */
    fun inflateSection(layoutId: Int): View {
        val view = layoutInflater.inflate(layoutId, binding.llMain, false)
        binding.llMain.addView(view)
        return view
    }
}
