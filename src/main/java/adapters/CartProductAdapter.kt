/*
 * Binds each cart item to a row showing its image, name, attributes, quantity text and a price
 * line, and wires the delete, plus and minus icons to listener objects built at bind time. The
 * price line comes from bindPrice. It reads shared default data and store settings through the
 * ApiData singleton, creating the singleton first if needed. Price strings are parsed with
 * AppUtils.parseAmount, reformatted with AppUtils.formatPrice, and rendered as HTML. The listeners
 * get this adapter, the item and its bound position, and the plus and minus listeners also get the
 * holder.
 */
package adapters

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import android.view.LayoutInflater
import coil.load
import androidx.recyclerview.widget.RecyclerView

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.settings.SettingsDataItem

import app.rating.AppUtils

import java.math.BigDecimal

/**
 * The list is kept by reference, not copied, so getItemCount and binding always read the caller's
 * current contents.
 */
class CartProductAdapter(
    val context: Context,
    private val list: ArrayList<CartProductItem>,
    val onItemUpdated: (CartProductItem, Boolean, Int, Int) -> Unit
) : RecyclerView.Adapter<CartProductAdapter.CartProductViewHolder>() {
    /**
     * Looks up each child view once when a row is inflated, so rebinding a recycled row reuses
     * these references instead of searching the view tree again.
     */
    class CartProductViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val productImage: ImageView
        val productName: TextView
        val productCost: TextView
        val productQuantity: TextView
        val productVariations: TextView
        val deleteButton: ImageView
        val plusButton: ImageView
        val minusButton: ImageView

        init {
            productImage = view.findViewById(R.id.img_product_image)
            productName =
                view.findViewById(R.id.tv_product_name)
            productCost =
                view.findViewById(R.id.tv_product_cost)
            productQuantity =
                view.findViewById(R.id.tv_product_quantity)
            productVariations =
                view.findViewById(R.id.tv_product_variations)
            deleteButton = view.findViewById(R.id.iv_delete)
            plusButton = view.findViewById(R.id.iv_plus)
            minusButton = view.findViewById(R.id.iv_minus)
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself when it lays
     * it out.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CartProductViewHolder {
        return CartProductViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.cart_product_list_background, parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: CartProductViewHolder,
        position: Int
    ) {
        // The position used here is the one at bind time, and the listeners below keep that same
        // value.
        val cartProductItem = list[position]
        // Throws NumberFormatException if quantity is not numeric; quantity is not used afterwards.
        val quantity = cartProductItem.quantity.toFloat()
        bindPrice(cartProductItem, holder)
        val imgPath = cartProductItem.imageUrl
        // Coil loads the URL into the ImageView, and a new load on a recycled row takes over that
        // view from the previous item's request.
        holder.productImage.load(imgPath)
        val pName = cartProductItem.name
        holder.productName.setText(pName)
        val pVariation = cartProductItem.attributes
        holder.productVariations.text = pVariation
        // Listeners are replaced on every bind, so a recycled row never keeps the click handlers
        // of the item it showed before.
        holder.deleteButton.setOnClickListener(
            CartItemRemoveClickListener(
                this,
                cartProductItem,
                position
            )
        )


        holder.plusButton.setOnClickListener(
            CartQuantityIncreaseClickListener(
                cartProductItem,
                holder,
                this,
                position
            )
        )
        holder.minusButton.setOnClickListener(
            CartQuantityDecreaseClickListener(
                cartProductItem,
                holder,
                this,
                position
            )
        )
        // The raw quantity string is shown as stored, not the float parsed above.
        holder.productQuantity.text =
            cartProductItem.quantity
    }

    /**
     * Fills the cost text for one item. Each price string is converted to a Double, and an empty
     * string counts as 0.0. A non-zero old price is shown struck through in light gray, followed
     * by the current price in dark gray. Otherwise only the current price appears.
     */
    fun bindPrice(item: CartProductItem, viewHolder: CartProductViewHolder) {
        // Creates the shared ApiData instance on first use so the default data and settings can be
        // read from it.
        if (ApiData.Companion.instance == null)
            ApiData.Companion.instance = ApiData()
        val defaultData: DefaultData = ApiData.Companion.instance!!.getDefaultData(context)
        if (ApiData.Companion.instance == null) {
            ApiData.Companion.instance = ApiData()
        }
        val settingsData: SettingsData? =
            ApiData.Companion.instance!!.getSettingsData(context)
        // Settings are a list of items keyed by id; the store's separator settings are picked out
        // by id.
        val thousandSeparator: List<SettingsDataItem>? =
            settingsData?.filter { it.id == "woocommerce_price_thousand_sep" }
        val noSymbol = ""
        val thousandSeparatorText = Html.fromHtml(
            thousandSeparator!![0].value.toString(),
            Html.FROM_HTML_MODE_COMPACT
        ).toString()
        val decimalSeparator: List<SettingsDataItem> =
            settingsData!!.filter { it.id == "woocommerce_price_decimal_sep" }
        val decimalSeparatorText = Html.fromHtml(
            decimalSeparator[0].value.toString(),
            Html.FROM_HTML_MODE_COMPACT
        ).toString()
        // Decodes any HTML entity in the currency symbol, for example "&#36;" becomes "$"; a null
        // symbol becomes an empty string.
        val currency = Html.fromHtml(
            defaultData.currency_symbol ?: noSymbol,
            Html.FROM_HTML_MODE_COMPACT
        ).toString()
        try {
            val noPrice = 0.0
            val noOldPrice = 0.0
            val currentPrice: Double
            // An empty price skips parseAmount and counts as zero.
            if (item.price.length > 0) {
                currentPrice = AppUtils.parseAmount(
                    item.price,
                    settingsData,
                    currency
                )
            } else {
                currentPrice = noPrice
            }
            val oldPrice: Double
            if (item.oldPrice.length > 0) {
                oldPrice = AppUtils.parseAmount(
                    item.oldPrice,
                    settingsData,
                    currency
                )
            } else {
                oldPrice = noPrice
            }
            // BigDecimal(...).toPlainString() turns Double text into plain digits before
            // formatting, for example 1.0E7 becomes "10000000" instead of scientific notation.
            val price = AppUtils.formatPrice(
                BigDecimal(currentPrice.toString()).toPlainString()
                    .toString(),
                settingsData,
                currency
            )
            val regPrice =
                AppUtils.formatPrice(
                    BigDecimal(oldPrice.toString()).toPlainString().toString(),
                    settingsData,
                    currency
                )
            // Zero old price means there is no previous price to show, for example an empty
            // oldPrice string gives 0.0 and only the current price is shown.
            if (oldPrice == noOldPrice) {
                viewHolder.productCost.setText(
                    Html.fromHtml(
                        "<font color=#333333>$price</font>",
                        Html.FROM_HTML_MODE_COMPACT
                    )
                )
                return
            }
            // With an old price, show it struck through before the current price
            viewHolder.productCost.setText(
                Html.fromHtml(
                    "<s><font color=#a1a1a1>" + regPrice + "</font></s> <font color=#333333>" + price + "</font>",
                    Html.FROM_HTML_MODE_COMPACT
                )
            )
        } catch (e: Exception) {
            // A parse or format failure is logged and the cost text cleared, never left as it showed
            // before, which may be another item's price on a recycled holder.
            e.printStackTrace()
            viewHolder.productCost.text = ""
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
