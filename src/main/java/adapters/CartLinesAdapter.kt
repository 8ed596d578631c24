/*
 * Lists cart lines as item_cart_line rows that show the name with its quantity and the stored
 * price. The open arrow appears only for lines with an originalProduct and calls onOpen with that
 * line. The row itself gets a MultiActionClickListener built from the number 4 and the holder.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.cart.CartProductItem
import profile.MultiActionClickListener

/** The cart's lines with their prices; a row tap goes to its "open" arrow, which opens the product. */
class CartLinesAdapter(
    private val items: List<CartProductItem>,
    private val onOpen: (CartProductItem) -> Unit
) : RecyclerView.Adapter<CartLinesAdapter.ViewHolder>() {

    class ViewHolder(@JvmField val itemLayout: View) : RecyclerView.ViewHolder(itemLayout) {
        val nameView: TextView = itemLayout.findViewById(R.id.tv_line_name)
        val amountView: TextView = itemLayout.findViewById(R.id.tv_line_amount)
        @JvmField val clickableView: View = itemLayout.findViewById(R.id.tv_line_open)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_cart_line, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // Quantity is a String and shows as stored, so name Mug with quantity 2 gives Mug × 2.
        holder.nameView.text = "${item.name} × ${item.quantity}"
        holder.amountView.text = item.price
        holder.clickableView.visibility = if (item.originalProduct != null) View.VISIBLE else View.GONE
        holder.clickableView.setOnClickListener { onOpen(item) }
        holder.itemLayout.setOnClickListener(MultiActionClickListener(4, holder))
    }

    override fun getItemCount() = items.size
}
