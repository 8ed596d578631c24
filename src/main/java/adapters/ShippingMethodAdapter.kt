/*
 * Lists shipping methods as radio-button rows whose titles can include a price. Each bind reads
 * price settings from ApiData by their WooCommerce ids. Cost and tax are each rounded to the
 * configured decimal count and then added. The sum is formatted by AppUtils.formatPrice and added
 * after the title only when the raw cost plus tax is above zero. The checked state comes from each
 * method's isChecked, and taps go to a DispatchClickListener built from this adapter.
 */
package adapters

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.settings.SettingsDataItem
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import app.rating.AppUtils
import utils.roundTo

/**
 * onItemClick is held as a public property; the radio click handler set here is a
 * DispatchClickListener given the adapter.
 */
class ShippingMethodAdapter(private val context: Context,
                            val shippingMethods: List<ShippingMethodResponse>,
                            val onItemClick: (ShippingMethodResponse) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return shippingMethods.size
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val shippingHolder = holder as ShippingViewHolder
        val shippingMethod = shippingMethods[position]
        // Settings are read on every bind; a null result makes the force-unwrapped filters below
        // throw.
        val settings: SettingsData? = ApiData.getInstance().getSettingsData(context)

        var decimalSeparator = ""

        // filter keeps only entries with this id, and the [0] access below needs at least one such
        // entry.
        val decimalSeparatorData = settings?.filter {
            it.id == "woocommerce_price_decimal_sep"
        }!!

        // Html.fromHtml turns the stored separator into plain text.
        decimalSeparator = Html.fromHtml(decimalSeparatorData[0].value!!.toString(), Html.FROM_HTML_MODE_COMPACT).toString()
        val decimalCountData = settings?.filter {
            it.id == "woocommerce_price_num_decimals"
        }!!
        val thousandSeparatorData = settings?.filter {
            it.id == "woocommerce_price_thousand_sep"
        }!!

        // Number of decimals used when rounding cost and tax through roundTo; a non-numeric value
        // throws NumberFormatException.
        val decimalCount = decimalCountData[0].value!!.toString().toInt()
        val thousandSeparator = Html.fromHtml(thousandSeparatorData[0].value!!.toString(), Html.FROM_HTML_MODE_COMPACT).toString()
        var totalCost = 0.0f
        // Cost and tax are rounded separately before adding, so with 2 decimals the total is the
        // sum of two already rounded values.
        totalCost += roundTo(decimalCount, shippingMethod.cost.toFloat())
        totalCost += roundTo(decimalCount, shippingMethod.tax.toFloat())

        // The currency symbol is passed as empty here because the title adds it separately.
        val formattedTotalCost = AppUtils.formatPrice("$totalCost", settings!!, "")

        // This unrounded sum only decides whether a price appears in the title.
        var cost = 0.0f
        cost += shippingMethod.cost.toFloat()
        cost += shippingMethod.tax.toFloat()

        // Cost "0" and tax "0" show only the title. Cost "5" and tax "0.5" show the title followed
        // by "( symbol total )".
        if (cost > 0f) {
            shippingHolder.titleView.text = "${shippingMethod.title}${Html.fromHtml(" ( ${ApiData.getInstance().getDefaultData(context).currency_symbol} $formattedTotalCost )", Html.FROM_HTML_MODE_COMPACT)}"
        } else {
            shippingHolder.titleView.text = shippingMethod.title
        }


        // The radio reflects the model's isChecked on each bind, so recycled rows do not keep a
        // stale check.
        val value = shippingMethod.isChecked
        shippingHolder.radioButton.apply {
            isChecked = value
            setOnClickListener(DispatchClickListener(this@ShippingMethodAdapter, 1, shippingMethod))
        }
    }

    /**
     * Inflates shipping_method_background without attaching; RecyclerView attaches the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ShippingViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.shipping_method_background, parent, false))
    }

    inner class ShippingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_language)
        val radioButton: RadioButton = view.findViewById(R.id.btn_radio)

    }
}
