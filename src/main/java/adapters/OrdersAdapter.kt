/*
 * Binds pages of orders into item_order rows: the number with a leading #, the status, the
 * creation time, the currency with the total, and a Pay button shown only for pending orders. DIFF
 * lets the pager match reloaded orders to existing rows by id. Each row passes its order and this
 * adapter to one listener on the button and another on the row. onOrderAction takes an order and a
 * Boolean and is a public field that those listeners can reach through the adapter.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.order.CreateOrderResponse
import com.obvomex.baselibrary.button.AMSButtonView
import utils.fromHtml
import utils.visibleIf

/** The user's orders, page by page; a row opens the order, "Pay" an unpaid order's payment page. */
class OrdersAdapter(
    private val context: Context,
    @JvmField val onOrderAction: (CreateOrderResponse, Boolean) -> Unit
) : PagingDataAdapter<CreateOrderResponse, OrdersAdapter.OrderViewHolder>(DIFF) {

    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val numberView: TextView = view.findViewById(R.id.tv_order_number)
        val statusView: TextView = view.findViewById(R.id.tv_order_status)
        val dateView: TextView = view.findViewById(R.id.tv_order_date)
        val totalView: TextView = view.findViewById(R.id.tv_order_total)
        @JvmField val actionButton: AMSButtonView = view.findViewById(R.id.btn_pay)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false))

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        // getItem gives null for a placeholder that hasn't loaded yet, and binding stops there.
        val order = getItem(position) ?: return
        holder.numberView.text = "#${order.id}"
        holder.statusView.text = order.status
        holder.dateView.text = order.date_created?.replace('T', ' ')
        // Symbol and total are joined with no space, so £ and 12.50 give £12.50; a null part is
        // written as the text null.
        holder.totalView.text = "${order.currency_symbol}${order.total}".fromHtml()
        holder.actionButton.visibleIf(order.status == "pending")
        holder.actionButton.setOnClickListener(OrderPaymentClickListener(order, holder, holder.actionButton, this))
        holder.itemView.setOnClickListener(SaleClickListener(this, 0, order))
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<CreateOrderResponse>() {
            override fun areItemsTheSame(a: CreateOrderResponse, b: CreateOrderResponse) = a.id == b.id
            override fun areContentsTheSame(a: CreateOrderResponse, b: CreateOrderResponse) = a == b
        }
    }
}
