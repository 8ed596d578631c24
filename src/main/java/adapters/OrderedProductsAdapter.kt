/*
 * Lists the line items of an order. Each row shows the item's image (loaded with Coil), price,
 * name, variation text, quantity and a separator. The name prefers parent_name over name.
 * Variation text is built from meta_data, and the view is hidden when that text is empty. The
 * separator is shown under every row except the last, and currencySymbol is put in front of each
 * item total.
 */
package adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import coil.load
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.order.LineItem

/**
 * context is taken but never stored; currencySymbol may contain HTML, since it is rendered through
 * Html.fromHtml with the total.
 */
class OrderedProductsAdapter(
    private val itemList: ArrayList<LineItem>,
    context: Context, private val currencySymbol: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = itemList.size

    inner class OrderedProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_product_name)
        val variationsView: TextView = view.findViewById(R.id.tv_product_variations)
        val imageView: ImageView = view.findViewById(R.id.img_product_image)
        val quantityView: TextView = view.findViewById(R.id.tv_product_quantity)
        val costView: TextView = view.findViewById(R.id.tv_product_cost)
        val separatorView: View = view.findViewById(R.id.vw_separater)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderedProductViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.ordered_products_list_background,
                parent, false
            )
        )
    }

    /**
     * with(lineItem) below lets image, total, parent_name, name, meta_data and quantity refer to
     * the item's own fields.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val orderedHolder = holder as OrderedProductViewHolder
        val lineItem = itemList[position]

        with(lineItem) {
            // Requires each item to have an image with a non-null src; otherwise the force-unwrap
            // throws during the bind.
            orderedHolder.imageView.load(image?.src!!)
            // Symbol and total are joined without a space, e.g. "$" and "12.50" become "$12.50".
            orderedHolder.costView.text = Html.fromHtml("$currencySymbol$total", Html.FROM_HTML_MODE_COMPACT)

            // Variant items show their parent product's name; an empty or null parent_name falls
            // back to the item's own name.
            if (!parent_name.isNullOrEmpty()) {
                orderedHolder.nameView.text = parent_name
            } else {
                orderedHolder.nameView.text = name
            }

            var variationsText = ""
            if (!meta_data.isNullOrEmpty()) {
                // Each entry adds "key: value," so two entries Color/Red and Size/M give "Color:
                // Red,Size: M," with the final comma kept.
                meta_data?.forEach { variationsText += "${it.display_key}: ${it.display_value}," }
            }
            // Both branches set visibility, so no recycled holder
            // keeps a hidden variations view for later rows that have text.
            if (variationsText.isEmpty()) {
                orderedHolder.variationsView.visibility = View.GONE
            } else {
                orderedHolder.variationsView.text = variationsText
                orderedHolder.variationsView.visibility = View.VISIBLE
            }
            // Quantity is turned into a string through a template so the TextView gets text, not
            // an Int resource id.
            orderedHolder.quantityView.text = """${quantity}"""
            // With three items, only position 2 equals itemCount - 1 and loses its separator.
            // Every other row sets it visible again for recycled holders.
            if (position == itemCount - 1) {
                orderedHolder.separatorView.visibility = View.GONE
            } else {
                orderedHolder.separatorView.visibility = View.VISIBLE
            }


        }
    }
}
