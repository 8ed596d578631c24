/*
 * Lists payment methods as shipping_method_background rows, with the title in tv_language and the
 * radio checked from the item's isChecked. That state lives on the PaymentMethodResponse objects,
 * so a recycled row shows its own item's state. The radio and the row each get a
 * PaymentClickListener built from this adapter, 0 and the item; a tap on the radio reaches only
 * the radio's listener, since the radio takes its own clicks.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.models.payments.PaymentMethodResponse

/** Payment methods as radio rows; a tap checks one (PaymentClickListener 0) and reports it. */
class PaymentMethodsAdapter(
    @JvmField val payments: List<PaymentMethodResponse>,
    @JvmField val onPaymentSelected: (PaymentMethodResponse) -> Unit
) : RecyclerView.Adapter<PaymentMethodsAdapter.PaymentViewHolder>() {

    class PaymentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_language)
        val radioButton: RadioButton = view.findViewById(R.id.btn_radio)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PaymentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shipping_method_background, parent, false))

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        val item = payments[position]
        holder.titleView.text = item.title
        holder.radioButton.isChecked = item.isChecked
        holder.radioButton.setOnClickListener(PaymentClickListener(this, 0, item))
        holder.itemView.setOnClickListener(PaymentClickListener(this, 0, item))
    }

    override fun getItemCount() = payments.size
}
