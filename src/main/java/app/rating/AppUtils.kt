package app.rating

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.dalnerio.android.R
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.defaultData.DefaultData
import android.net.ConnectivityManager
import android.text.Html
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.MutableLiveData
import app.dalnerio.android.network.models.settings.SettingsData
import config.AppConstants
import logging.Logger
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Locale

object AppUtils {
    const val TAG = "AppUtils"

    /** The payment countdown, "m min:s sec". */
    val remainingTime = MutableLiveData<String>()

    /** Set when a product list must reload on return (its filters changed). */
    var refreshPending = false

    /** Keeps the store app's client credentials (prefs and memory) for the store's API headers. */
    @JvmStatic
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        // The prefs copy outlives the process. apply writes it in the background.
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .putString("app_name", appName)
            .apply()
        // Headers read these at call time, so this must run before any store call.
        AppConstants.clientId = clientId
        AppConstants.clientSecret = clientSecret
    }

    /**
     * Null when no setting has this id. HTML entities are decoded, so "&amp;" becomes "&".
     */
    private fun setting(settings: SettingsData, id: String): String? =
        settings.firstOrNull { it.id == id }?.value?.toString()
            ?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString() }

    /** [amount] ("1234.5") in the store's format: its decimals and separators, after [currencySymbol]. */
    @JvmStatic
    fun formatPrice(amount: String, settings: SettingsData, currencySymbol: String): String {
        // With 2 decimals and "," and "." as separators, "1234.5" gives "$1,234.50". With 0
        // decimals the pattern is "#,##0", so "1234.56" gives "$1,235".
        val decimals = setting(settings, "woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ","
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            decimalSeparator = setting(settings, "woocommerce_price_decimal_sep")?.firstOrNull() ?: '.'
            // Only the first character of each separator is used.
            groupingSeparator = thousand.firstOrNull() ?: ','
        }
        val format = DecimalFormat("#,##0" + (if (decimals > 0) "." + "0".repeat(decimals) else ""), symbols)
        // An empty thousand separator turns grouping off.
        format.isGroupingUsed = thousand.isNotEmpty()
        // An unreadable amount is shown as 0.
        return currencySymbol + format.format(amount.trim().toDoubleOrNull() ?: 0.0)
    }

    /** The number in a price shown in the store's format, e.g. "$1.234,50" with "." and "," gives 1234.5. */
    @JvmStatic
    fun parseAmount(amount: String, settings: SettingsData, currencySymbol: String): Double {
        var number = amount.replace(currencySymbol, "").trim()
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ""
        // The thousand separator goes before the decimal one is swapped for ".". For "1.234,50",
        // "1234,50" becomes "1234.50". Swapped in the other order, the "." would be removed as a
        // thousand separator too.
        if (thousand.isNotEmpty()) number = number.replace(thousand, "")
        val decimal = setting(settings, "woocommerce_price_decimal_sep") ?: "."
        // An unreadable number gives 0.0.
        return number.replace(decimal, ".").toDoubleOrNull() ?: 0.0
    }

    /** Records a user event (category, action, label) in the log. */
    @JvmStatic
    fun logEvent(context: Context, category: String, action: String, label: String) {
        Logger.log(TAG, "event $category/$action: $label")
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network counts as offline.
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** (regular price, price to show) as the store sends them. */
    @JvmStatic
    fun getProductPrices(value: Value, defaultData: DefaultData): Pair<String, String> =
        Pair(value.regular_price.orEmpty(), value.ams_price_to_display ?: value.price.orEmpty())

    /** (stock label, in stock) with the store's stock format: "" shows the amount, "low_amount" only when 2 or fewer, "no_amount" never. */
    @JvmStatic
    fun getStockStatus(context: Context, value: Value, stockFormat: String): Pair<String?, Boolean> = when (value.stock_status) {
        "outofstock" -> Pair(context.getString(R.string.out_of_stock), false)
        "onbackorder" -> Pair(context.getString(R.string.on_backorder), true)
        else -> {
            val quantity = value.stock_quantity
            // A null quantity always gives the plain label. With "low_amount", 2 shows the count
            // and 3 does not.
            Pair(if (quantity == null || stockFormat == "no_amount" || (stockFormat == "low_amount" && quantity > 2)) context.getString(R.string.in_stock)
                else context.getString(R.string.n_in_stock, quantity), true)
        }
    }

    /** (discount in whole percent or "", badge colour, text colour or "" to keep it). */
    @JvmStatic
    fun getDiscountData(value: Value, defaultData: DefaultData): Triple<String, String, String> {
        val regular = value.regular_price?.toDoubleOrNull()
        // A missing sale price falls back to the current price.
        val price = (value.sale_price ?: value.price)?.toDoubleOrNull()
        // Regular 50 and price 40 give round(10 * 100 / 50) = "20". An unreadable or non-positive
        // regular price gives "".
        val percent = if (regular == null || price == null || regular <= 0.0) "" else Math.round((regular - price) * 100 / regular).toString()
        // The badge and text colours are fixed here.
        return Triple(percent, "#E53935", "#FFFFFF")
    }

    /** (orderby, order) of the store's default catalogue sorting (woocommerce_default_catalog_orderby). */
    @JvmStatic
    fun getSortOrder(settings: SettingsData?): Pair<String, String> =
        when (settings?.firstOrNull { it.id == "woocommerce_default_catalog_orderby" }?.value?.toString()) {
            "popularity" -> Pair("popularity", "desc")
            "rating" -> Pair("rating", "desc")
            "date" -> Pair("date", "desc")
            "price" -> Pair("price", "asc")
            "price-desc", "price_desc" -> Pair("price", "desc")
            else -> Pair("menu_order", "asc")
        }

    /** A WordPress date ("2024-06-01T08:00:00") shown as [pattern]; unreadable dates are shown as given. */
    @JvmStatic
    @JvmOverloads
    fun formatDate(date: String?, pattern: String = "MMMM d, yyyy"): String {
        // Both formats are made per call, as SimpleDateFormat is not thread-safe. A null or
        // unreadable date gives null. Text after the seconds is ignored, since parse reads only
        // from the start. Both sides use the default time zone, so the clock time is kept.
        val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date.orEmpty()) }.getOrNull()
        return if (parsed == null) date.orEmpty() else SimpleDateFormat(pattern, Locale.US).format(parsed)
    }

    @JvmStatic
    fun openLink(context: Context, url: String) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Throws
        // ActivityNotFoundException when no app handles the URL.
        if (url.isNotEmpty()) context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun isAnyVisible(vararg views: View) = views.any { it.visibility == View.VISIBLE }

    /** An address is shown on one line only when street, city, country and postcode are all there. */
    @JvmStatic
    fun isAddressComplete(address1: String, address2: String, city: String, state: String, country: String, postcode: String) =
        listOf(address1, city, country, postcode).all { it.isNotEmpty() }

    /** The app's language from now on (the screens pick it up when they are created again). */
    @JvmStatic
    fun setLanguage(code: String) {
        // Code that reads the default locale sees it at once. AppCompat's setting is what screens
        // created later use.
        Locale.setDefault(Locale(code))
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
    }
}
