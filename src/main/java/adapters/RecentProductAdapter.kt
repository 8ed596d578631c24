/*
 * Fills cards from a fixed list of products with an image, title, stock text, rating, old and new
 * prices and a discount badge, and passes the tapped product to onProductSelected. Every bind
 * reads default theme data and store settings from the ApiData singleton, creating it first if it
 * is absent. Scanning the settings updates two adapter-wide fields, the reviews flag and the stock
 * format, and these persist between binds. Discount, stock and price values come from AppUtils
 * helpers that combine the product with the default data.
 */
package adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.Value
import com.obvomex.baselibrary.composeview.AmsComposeView
import app.rating.AppUtils
import coil.load
import utils.fromHtml
import utils.gone
import utils.strikeThrough
import utils.visible
import utils.visibleIf

class RecentProductAdapter(
    private val context: Context,
    private val products: List<Value>,
    @JvmField val onProductSelected: (Value) -> Unit
) :
    RecyclerView.Adapter<RecentProductAdapter.ProductViewHolder>() {

    /**
     * These are set only when the matching setting id is found. An id missing from the settings
     * leaves the value from the previous bind, or false and an empty format before any bind.
     */
    private var showReviews = false
    private var stockFormat = ""

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = products[position]
        // The singleton is created lazily before each access. Both defaultData and
        // discountDefaultData come from getDefaultData with the same context.
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val defaultData = ApiData.instance!!.getDefaultData(context)
        if (ApiData.instance == null) ApiData.instance = ApiData()
        val discountDefaultData = ApiData.instance!!.getDefaultData(context)

        // The badge shows only for products on sale whose theme sets the badge flag to 1. The
        // triple from getDiscountData is read as text, background colour and font colour. For
        // example, text "25" gives "25%" when percentages are shown, while "0" or "" gives just
        // "%".
        if (product.on_sale) {
            if (discountDefaultData.theme?.app_settings?.product_settings?.enable_discount_badge!! == 1) {
                holder.discountCard.visibility = View.VISIBLE
                val fontColor = AppUtils.getDiscountData(product, discountDefaultData).third
                val discountedString: String = AppUtils.getDiscountData(product, discountDefaultData).first
                val bgColor = AppUtils.getDiscountData(product, discountDefaultData).second
                // The tint recolours the existing background drawable and keeps its shape.
                holder.discountCard.background.setTint(Color.parseColor(bgColor))
                // With percentage display off, only "%" is shown, never the number.
                if (discountDefaultData.theme?.app_settings?.product_settings?.show_discount_percentage_bool!! != 1) {
                    holder.discountView.text = "%"
                    if (fontColor.isNotEmpty()) holder.discountView.setTextColor(
                        Color.parseColor(fontColor)
                    )
                } else {
                    if (discountedString.isNotEmpty() && discountedString.toInt() != 0) {
                        // As in the other branches, fontColor is parsed only after checking it
                        // is non-empty.
                        if (fontColor.isNotEmpty())
                            holder.discountView.setTextColor(Color.parseColor(fontColor))
                        holder.discountView.text = "$discountedString%"
                    } else {
                        holder.discountView.text = "%"
                        if (fontColor.isNotEmpty())
                            holder.discountView.setTextColor(Color.parseColor(fontColor))
                    }
                }
            } else {
                // The badge is hidden in both non-badge cases so a recycled card does not keep a
                // badge left by another product.
                holder.discountCard.visibility = View.GONE
            }
        } else {
            holder.discountCard.visibility = View.GONE
        }

        // The compose view is hidden on every bind, and nothing in this adapter shows it again.
        holder.composeView.visibility = View.GONE

        if (ApiData.instance == null) ApiData.instance = ApiData()
        val settings = ApiData.instance!!.getSettingsData(context)

        if (settings != null) {
            // Only two ids are read. The reviews flag becomes true only for the value "yes", and
            // the stock format takes the value's string form.
            for (i in settings.indices) {
                if (settings[i].id == "woocommerce_enable_reviews")
                    showReviews = settings[i].value == "yes"

                if (settings[i].id == "woocommerce_stock_format")
                    stockFormat = settings[i].value.toString()
            }
        }

        if (!product.images.isNullOrEmpty()) {
            val productImage = product.images[0].src
            // loads the first product image into the card
            holder.productImage.load(productImage)
        } else {
            holder.productImage.load(R.drawable.img_placeholder)
        }

        // getStockStatus returns the text and whether it counts as in stock, and that flag picks
        // the colour. visibleIf ties visibility to a non-empty text; when the text is null or
        // empty, the previous text and colour stay set.
        AppUtils.getStockStatus(holder.quantityView.context, product, stockFormat).let {
            val stockText = it.first

            if (!stockText.isNullOrEmpty()) {
                holder.quantityView.text = stockText
                if (it.second) {
                    holder.quantityView.setTextColor(
                        holder.quantityView.context.getColor(
                            R.color.in_stock
                        )
                    )
                } else {
                    holder.quantityView.setTextColor(
                        holder.quantityView.context.getColor(R.color.out_of_stock)
                    )
                }
            }

            holder.quantityView.visibleIf(stockText.isNullOrEmpty().not())
        }

        val title = product.name.fromHtml()
        holder.titleView.text = title

        // The rating row follows the adapter-wide flag. The bar shows 0 when the average is null
        // or not a number: for example "4.5" gives 4.5 and "n/a" gives 0. The count is wrapped in
        // parentheses, as in "(12)".
        holder.ratingLayout.visibleIf(showReviews)
        holder.ratingBar.rating = product.average_rating?.toFloatOrNull() ?: 0f
        val reviews = "(${product.rating_count})"
        holder.reviewCountView.text = reviews

        val (oldPrice, newPrice) = AppUtils.getProductPrices(product, defaultData)

        // The old price is shown struck through only when it is non-empty and the product is on
        // sale; otherwise gone() is applied.
        if (oldPrice.isNotEmpty() && product.on_sale) {
            holder.oldPriceView.visible()
            holder.oldPriceView.strikeThrough(AppUtils.formatPrice(oldPrice, settings!!, defaultData.currency_symbol.fromHtml()))
        } else {
            holder.oldPriceView.gone()
        }

        // Both prices are formatted with the store settings and the currency symbol after its HTML
        // is converted.
        holder.newPriceView.text = AppUtils.formatPrice(newPrice, settings!!, defaultData.currency_symbol.fromHtml())

        holder.cardView.setOnClickListener {
            onProductSelected(product)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.layout_item_recent_products, parent, false
            )
        )
    }

    /**
     * Each child view is looked up once when the holder is created, so binding does not search the
     * layout again.
     */
    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val composeView: AmsComposeView = view.findViewById(R.id.comp_view)
        val productImage: ImageView = view.findViewById(R.id.iv_recent_product)
        val cardView: CardView = view.findViewById(R.id.cv_parent)
        val titleView: TextView = view.findViewById(R.id.tv_product_title)
        val ratingLayout: LinearLayout = view.findViewById(R.id.ll_rating)
        val ratingBar: RatingBar = view.findViewById(R.id.rb_product)
        val reviewCountView: TextView = view.findViewById(R.id.tv_review_count)
        val oldPriceView: TextView = view.findViewById(R.id.tv_old_price)
        val newPriceView: TextView = view.findViewById(R.id.tv_new_price)
        val quantityView: TextView = view.findViewById(R.id.tv_quantity)
        val discountCard: CardView = view.findViewById(R.id.cv_product_percentage)
        val discountView: TextView = view.findViewById(R.id.tv_discount_percent)
    }
}
