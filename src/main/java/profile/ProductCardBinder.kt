/*
 * Fills one product card view from a dashboard product and attaches its cart, quantity and detail
 * click listeners. Display settings come from the owning DashboardFragment: rating visibility,
 * stock format, theme and currency. Prices and stock text come from AppUtils, and the current cart
 * is read from the ApiData singleton. The add, plus and minus listeners get Ref wrappers around
 * the cart views, so they can switch the card between the add icon and the quantity controls. Most
 * views are set on both branches, so a reused view does not keep state from an earlier product.
 */
package profile

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import adapters.PaymentClickListener
import adapters.SaleProductClickListener
import app.rating.AppUtils
import coil.load
import kotlin.jvm.internal.Ref
import utils.fromHtml
import utils.gone
import utils.strikeThrough
import utils.visible
import utils.visibleIf

/** Binds a product card in the list and wires its cart and click actions. */
class ProductCardBinder(private val owner: DashboardFragment, private val recyclerView: RecyclerView) :
    (Int, Value, List<Value>, View) -> Unit {
    override fun invoke(
        index: Int,
        product: Value,
        list: List<Value>,
        view: View
    ) {
        val ivProduct = view.findViewById<ImageView>(R.id.iv_product)
        val rbProductRating = view.findViewById<RatingBar>(R.id.rb_product)
        val tvProductTitle = view.findViewById<TextView>(R.id.tv_product_title)
        val tvProductReviewCount = view.findViewById<TextView>(R.id.tv_review_count)
        val tvOldPrice = view.findViewById<TextView>(R.id.tv_old_price)
        val tvNewPrice = view.findViewById<TextView>(R.id.tv_new_price)
        val tvStockInfo = view.findViewById<TextView>(R.id.tv_quantity)
        val cvProductPercentage = view.findViewById<CardView>(R.id.cv_product_percentage)
        val tvDiscountPercent = view.findViewById<TextView>(R.id.tv_discount_percent)
        val rlSaleProductParent = view.findViewById<RelativeLayout>(R.id.rl_sale_product_parent)
        val ivHeart = view.findViewById<ImageView>(R.id.iv_heart)
        val rlCart = view.findViewById<RelativeLayout>(R.id.rl_cart)
        val ivAddToCart = view.findViewById<ImageView>(R.id.iv_add_to_cart)
        val ivMinus = view.findViewById<ImageView>(R.id.iv_minus)
        val ivPlus = view.findViewById<ImageView>(R.id.iv_plus)
        val tvCart = view.findViewById<TextView>(R.id.tv_cart)
        // The heart icon is always hidden on this card.
        ivHeart.gone()
        owner.bindDiscount(product, cvProductPercentage, tvDiscountPercent)
        // Only the first image is shown; products without images show the placeholder.
        if (!product.images.isNullOrEmpty()) { ivProduct.load(product.images[0].src) }
        else ivProduct.load(R.drawable.img_placeholder)
        // average_rating is text, so a null, empty or unparsable value shows as 0 stars.
        rbProductRating.rating = product.average_rating?.toFloatOrNull() ?: 0f
        tvProductTitle.text = product.name.fromHtml()
        // The count is wrapped in parentheses, e.g. 12 becomes "(12)".
        tvProductReviewCount.text = "(${product.rating_count})"
        rbProductRating.visibleIf(owner.showRating)
        tvProductReviewCount.visibleIf(owner.showRating)
        //Set product price
        val (original, sale) = AppUtils.getProductPrices(product, owner.defaultData)
        // The singleton is created here if nothing has set it yet, so getSettingsData has an
        // instance to run on.
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val settingsData = ApiData.getInstance().getSettingsData(owner.requireContext())
        // The currency symbol goes through HTML decoding so entities render as characters, and a
        // null symbol becomes an empty string.
        val currencySymbol = Html.fromHtml(owner.defaultData.currency_symbol ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
        val oldPrice = AppUtils.formatPrice(original, settingsData!!, currencySymbol)
        val salePrice = AppUtils.formatPrice(sale, settingsData, currencySymbol)
        //Display sale, if sale available
        tvOldPrice.gone()
        // The struck-through old price shows only when the original price is non-empty, the
        // product is on sale and the original is not exactly "0.0". For example, an original of
        // "20.0" on sale shows the crossed-out old price beside the sale price.
        if (original.isNotEmpty()) {
            if (product.on_sale && original != "0.0") {
                tvOldPrice.visible()
                tvOldPrice.strikeThrough(oldPrice)
            }
        }
        // The new price line always gets the formatted sale value, even when no old price is
        // shown.
        tvNewPrice.text = salePrice
        //Display stock info, if available
        val (stockStatus, status) = AppUtils.getStockStatus(owner.requireContext(), product, owner.stockFormat)
        // An empty stock status clears the stock text left from an earlier bind.
        if (!stockStatus.isNullOrEmpty()) {
            tvStockInfo.text = stockStatus
            // A true status picks the in-stock colour and false picks the out-of-stock colour.
            if (status) tvStockInfo.setTextColor(owner.requireContext().getColor(R.color.in_stock))
            else tvStockInfo.setTextColor(owner.requireContext().getColor(R.color.out_of_stock))
        }
        else tvStockInfo.text = ""

        val applicationSettings = owner.defaultData.theme
        // Each flag is 1 only when its setting equals 1. A missing theme, app_settings or
        // product_settings gives 0.
        val isWebviewInterface = applicationSettings?.let { if (it.app_settings?.product_settings?.enable_web_view_interface_bool == 1) 1 else 0 } ?: 0
        val isAddToCart = applicationSettings?.let { if (it.app_settings?.product_settings?.show_add_to_cart_on_listing_page == 1) 1 else 0 } ?: 0
        //Check supported product
        when {
            //If product out of stock
            product.stock_quantity?.equals(0) == true -> {
                rlCart.setVisibility(View.INVISIBLE)
            }
            //If product type is empty
            product.type?.isEmpty() == true -> {
                rlCart.setVisibility(View.INVISIBLE)
            }

            // The cart control shows only for simple products when listing add-to-cart is on and
            // the web view interface is off. Zero stock or an empty type hides it first, and a
            // null type falls through to the else branch. INVISIBLE keeps the control's layout
            // space.
            product.type.equals("simple") && isAddToCart == 1 && isWebviewInterface == 0 -> {
                rlCart.visibility = View.VISIBLE
            }
            else -> rlCart.setVisibility(View.INVISIBLE)
        }
        // One Ref to the add icon is shared by the cart-area listener and by the add and minus
        // listeners.
        val addToCart = ivAddToCart.ref()
        rlCart.setOnClickListener(PaymentClickListener(addToCart, 2, rlCart))
        if (ApiData.instance == null) {
            ApiData.instance = ApiData()
        }
        val productArray = ApiData.getInstance().getCartProducts(owner.requireContext())
        // Cart entries are matched by product id. With no match, indexOfFirst gives -1 and the
        // quantity is 0.
        val indexOfProduct = productArray.indexOfFirst { it.id == product.id }
        val isInCart = indexOfProduct >= 0
        val quantity = if (indexOfProduct >= 0) productArray[indexOfProduct].quantity.toInt() else 0
        // A product in the cart with a quantity above 0 shows its count between the plus and minus
        // icons, e.g. quantity 3 hides the add icon and shows "3". Otherwise only the add icon
        // shows.
        if (isInCart && quantity > 0) {
            ivAddToCart.visibility = View.GONE
            tvCart.visibility = View.VISIBLE
            tvCart.text = quantity.toString()
            ivPlus.visibility = View.VISIBLE
            ivMinus.visibility = View.VISIBLE
        } else {
            ivAddToCart.visibility = View.VISIBLE
            tvCart.visibility = View.GONE
            ivPlus.visibility = View.GONE
            ivMinus.visibility = View.GONE
        }
        // Each tvCart.ref() call builds its own Ref, but all of them point at the same TextView.
        ivAddToCart.setOnClickListener(
            AddToCartClickListener(
                product, owner, addToCart, tvCart.ref(), ivPlus.ref(), ivMinus.ref()
            )
        )
        ivPlus.setOnClickListener(IncreaseQuantityClickListener(tvCart.ref(), product, recyclerView, rlCart, owner))
        ivMinus.setOnClickListener(DecreaseQuantityClickListener(product, owner, tvCart.ref(), addToCart, ivPlus.ref(), ivMinus.ref()))
        //Set click listeners
        rlSaleProductParent.setOnClickListener(SaleProductClickListener(owner, 1, product))
    }
}

/** The listeners share a view through a Ref, as captured views are. */
private fun <T> T.ref() = Ref.ObjectRef<T>().also { it.element = this }
