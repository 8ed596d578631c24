/*
 * Shows the coupons applied to an order, one row per Coupons entry. Each bind reads the store
 * settings and default data from ApiData to format the saved amount. The row shows the coupon code
 * as its name and as a two-colour "Code:" label. Tapping a row's cancel icon passes the coupon
 * code and row position to onRemoveClick. The adapter never changes its own list, so the caller
 * does any removal and refresh.
 */
package adapters

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.shipping.Coupons
import app.dalnerio.android.network.models.settings.SettingsData
import app.rating.AppUtils

/**
 * Displays list as given; list is read-only here and only indexed in onBindViewHolder.
 */
class CouponsAdapter(private val context: Context,
                     private val list: List<Coupons>,
                     val onRemoveClick: (String, Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return list.size
    }

    class CouponViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_coupon_name)
        val savedAmountView: TextView = view.findViewById(R.id.tv_saved_amount)
        val labelCodeView: TextView = view.findViewById(R.id.tv_coupon_applied)
        val codeView: TextView = view.findViewById(R.id.tv_coupon_code)
        val cancelView: ImageView = view.findViewById(R.id.iv_cancel)
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to CouponViewHolder holds for each
     * row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val couponHolder = holder as CouponViewHolder
        val coupon = list[position]
        // Settings are looked up again on every bind; allSettings is force-unwrapped below, so a
        // null result throws while the row is bound.
        val allSettings: SettingsData? = ApiData.getInstance().getSettingsData(context)
        val defaultSettings = ApiData.getInstance().getDefaultData(context)
            couponHolder.nameView.text = coupon.code
            // Passing the currency symbol through Html.fromHtml turns any HTML markup or entity
            // into plain text, and a null symbol becomes an empty prefix.
            couponHolder.savedAmountView.text =
                "${context.resources.getString(R.string.you_saved)}: ${
                    AppUtils.formatPrice(
                        coupon.amount,
                        allSettings!!,
                        currencySymbol = Html.fromHtml(
                            defaultSettings.currency_symbol ?: "",
                            Html.FROM_HTML_MODE_COMPACT
                        ).toString()
                    )
                }"
            // The font tags colour the label and the code differently; fromHtml returns a styled
            // Spanned that the TextView renders directly.
            val code: Spanned = Html.fromHtml(
                "<font color=#e4e4e4>Code:</font> <font color=#58d16c>" + coupon.code + "</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
            couponHolder.codeView.text = code

        // The lambda keeps the position from this bind, so it reports the index the row had when
        // it was last bound.
        couponHolder.cancelView.setOnClickListener { onRemoveClick(coupon.code, position) }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return CouponViewHolder(
           LayoutInflater.from(parent.context)
            .inflate(R.layout.coupons_list_background, parent, false))
    }

}
