/*
 * Click listeners and function objects that product, cart and dashboard screens attach to their
 * views. Each keeps a reference to its fragment and works through that fragment's binding, view
 * models and shared fields such as selectedAttribute and relatedProducts. Most ignore their kind
 * argument; RewardsClickListener branches on it. The binders fill one list row from a position,
 * item, full list and view, and use the stored cart to choose which cart controls to show.
 */
package profile

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.reviews.ReviewDataItem
import app.rating.AppUtils
import auth.BaseFragment
import auth.ListAdapter
import coil.load
import kotlin.jvm.internal.Ref
import postlist.AMSPostItem
import utils.fromHtml
import utils.strikeThrough
import utils.visible
import utils.visibleIf

/** The product screen's back arrow over the photos. */
class BackClickAction(kind: Int, private val fragment: ProductDetailFragment) : View.OnClickListener {
    /**
     * Goes back through the activity's OnBackPressedDispatcher, so any registered back callbacks
     * run before the default back handling.
     */
    override fun onClick(v: View) = fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
}

/**
 * 0: the cart's "Redeem rewards" card opens the rewards screen, or login for a guest (points belong to an account, and the
 * rewards screen reads the stored profile); 1: "See all reviews" opens the product's reviews.
 */
class RewardsClickListener(val kind: Int, private val fragment: BaseFragment<*, *, *>) : View.OnClickListener {
    /**
     * Kind is checked first, so any non-zero kind opens reviews whatever the login state. For kind
     * 0, a null stored profile sends the user to login.
     */
    override fun onClick(v: View) = fragment.navigateTo(when {
        kind != 0 -> ReviewsFragment()
        ApiData.getInstance().getUserProfileData(fragment.requireContext()) == null -> LoginFragment()
        else -> RedeemRewardsFragment()
    })
}

/** The review count: the reviews screen of the product. */
class ReviewsClickAction(kind: Int, private val fragment: ProductDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) = fragment.navigateTo(ReviewsFragment())
}

/** "Write a review": the reviews screen, opening its review form. */
class FragmentReviewClickAction(kind: Int, private val fragment: ProductDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) =
        fragment.navigateTo(ReviewsFragment().apply { arguments = Bundle().apply { putBoolean("write_review", true) } })
}

/** The quantity "+" of the product screen. */
class ProductDetailActionClick(kind: Int, private val fragment: ProductDetailFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val quantity = fragment.binding.tvProductQuantity
        // Empty or non-numeric text counts as 0, so "" becomes "1" and "3" becomes "4"; no upper
        // limit is enforced here.
        quantity.setText("${(quantity.text.toString().toIntOrNull() ?: 0) + 1}")
    }
}

/** The title bar shows once the photos are scrolled away; the floating back and cart buttons go. */
class ScrollListener(private val fragment: ProductDetailFragment) : ViewTreeObserver.OnScrollChangedListener {
    override fun onScrollChanged() {
        // Returns when the fragment has no view, so the binding is only read while a view exists.
        val binding = fragment.view?.let { fragment.binding } ?: return
        // The comparison is strict. With a 600 px pager, scrollY 600 still counts as on the photos
        // and 601 shows the title bar.
        val pastPhotos = binding.nestedScrollView.scrollY > binding.viewPager.height
        binding.amsTitleBar.visibleIf(pastPhotos)
        binding.ivBack.visibleIf(!pastPhotos)
        binding.ivCart.visibleIf(!pastPhotos)
    }
}

/** End of the "added to cart" slide-in: the bar stays in place. */
class AddToCartAnimationEnd(private val fragment: ProductDetailFragment) : () -> Unit {
    override fun invoke() = fragment.binding.bottomView.clMain.visible()
}

/** Once the variations are mapped: the attribute rows, and the option picked for one of them. */
class ProductVariationsCallback(private val fragment: ProductDetailFragment) : () -> Unit {
    override fun invoke() {
        // The same attribute list feeds both the adapter and the selection observer, so selections
        // resolve against the rows shown.
        val attributes = fragment.viewModel.getVariationOnlyAttributes()
        val adapter = ListAdapter(R.layout.layout_item_variation, attributes, VariationItemRenderer(fragment.selectedAttribute, fragment))
        fragment.attributeAdapter = adapter
        fragment.binding.rvVariations.layoutManager = LinearLayoutManager(fragment.requireContext())
        fragment.binding.rvVariations.adapter = adapter
        // Old observers are removed first; otherwise each run of this callback would add another
        // observer reacting to the same selection.
        fragment.sharedViewModel.selectedOption.removeObservers(fragment.viewLifecycleOwner)
        fragment.sharedViewModel.selectedOption.observe(
            fragment.viewLifecycleOwner, AttributeSelectionObserver(attributes, fragment, fragment.selectedAttribute)
        )
    }
}

/** One related product: photo, name, prices, and the cart stepper for simple products in stock. */
class RelatedProductBinder(private val fragment: ProductDetailFragment, private val recyclerView: RecyclerView) :
    (Int, Value, List<Value>, View) -> Unit {
    override fun invoke(position: Int, item: Value, list: List<Value>, view: View) {
        val context = view.context
        val defaultData = fragment.defaultData
        val settings = ApiData.getInstance().getSettingsData(context)
        // Of the returned pair, the first element feeds the struck-through old price and the
        // second the current price.
        val prices = AppUtils.getProductPrices(item, defaultData)
        // Without settings data the raw price string is shown unformatted.
        val format = { price: String -> settings?.let { AppUtils.formatPrice(price, it, defaultData.currency_symbol.fromHtml()) } ?: price }
        // Prefers the medium image, then src. Failed loads show the placeholder.
        view.requireViewById<ImageView>(R.id.iv_product).load(item.images?.firstOrNull()?.let { it.medium ?: it.src }) {
            placeholder(R.drawable.img_placeholder)
            error(R.drawable.img_placeholder)
        }
        view.requireViewById<TextView>(R.id.tv_product_title).text = item.name.fromHtml()
        view.requireViewById<TextView>(R.id.tv_new_price).text = format(prices.second)
        val oldPrice = view.requireViewById<TextView>(R.id.tv_old_price)
        // The old price shows only for on-sale items that have a non-empty first price.
        oldPrice.visibleIf(item.on_sale && prices.first.isNotEmpty())
        oldPrice.strikeThrough(format(prices.first))
        // The cart is matched by product id. A missing entry or a non-numeric quantity counts as
        // 0.
        val quantity = ApiData.getInstance().getCartProducts(context).firstOrNull { it.value?.id == item.id }
            ?.quantity?.toIntOrNull() ?: 0
        // Only simple products that are not out of stock get cart controls.
        val canAdd = item.type == "simple" && item.stock_status != "outofstock"
        val addToCart = view.requireViewById<ImageView>(R.id.iv_add_to_cart)
        val plus = view.requireViewById<ImageView>(R.id.iv_plus)
        val minus = view.requireViewById<ImageView>(R.id.iv_minus)
        val count = view.requireViewById<TextView>(R.id.tv_cart)
        // Either the add button (quantity 0) or the stepper (quantity above 0) shows, never both.
        // Products that cannot be added show neither.
        addToCart.visibleIf(canAdd && quantity == 0)
        listOf(plus, minus, count).forEach { it.visibleIf(canAdd && quantity > 0) }
        count.text = "$quantity"
        addToCart.setOnClickListener(AddToCartViewClickListener(addToCart, plus, minus, count, item, fragment))
        // Quantity is captured at bind time. Because changeQuantity rebinds the row, the next tap
        // reads the updated cart: at 2, "+" sends 3; at 1, "-" sends 0.
        plus.setOnClickListener { changeQuantity(item, quantity + 1, position) }
        minus.setOnClickListener { changeQuantity(item, quantity - 1, position) }
        view.setOnClickListener {
            // The product is recorded in relatedProducts once per id before the detail screen is
            // switched to it.
            if (fragment.relatedProducts.none { it.id == item.id }) fragment.relatedProducts.add(item)
            fragment.onProductSelected(AMSPostItem("${item.id}"))
        }
    }

    private fun changeQuantity(item: Value, quantity: Int, position: Int) {
        ProductDetailFragment.updateCartItem(fragment, item, quantity)
        // Rebinding re-reads the cart, so the row swaps between the add button and the stepper as
        // the quantity crosses 0.
        recyclerView.adapter?.notifyItemChanged(position)
    }
}

/** One review of the product screen's preview. */
object ReviewItemBinder : (Int, ReviewDataItem, List<ReviewDataItem>, View) -> Unit {
    override fun invoke(position: Int, review: ReviewDataItem, list: List<ReviewDataItem>, view: View) {
        view.requireViewById<TextView>(R.id.tv_reviewer).text = review.reviewer
        view.requireViewById<RatingBar>(R.id.rb_review).rating = review.rating.toFloat()
        // Keeps everything before the first 'T' of the timestamp; without a 'T' the whole string
        // stays.
        view.requireViewById<TextView>(R.id.tv_review_date).text = review.date_created.substringBefore('T')
        // The review is rendered from HTML, then trimmed of surrounding whitespace and blank
        // lines.
        view.requireViewById<TextView>(R.id.tv_review).text = review.review.fromHtml().trim()
    }
}
