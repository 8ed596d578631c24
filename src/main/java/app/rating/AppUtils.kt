package app.rating

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Html
import androidx.lifecycle.MutableLiveData
import app.dalnerio.android.network.models.settings.SettingsData
import config.AppConstants
import logging.Logger2
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object AppUtils {
    const val TAG = "AppUtils"

    /** The payment countdown, "m min:s sec". */
    val remainingTime = MutableLiveData<String>()

    /** Keeps the store app's client credentials (prefs and memory) for the store's API headers. */
    @JvmStatic
    fun saveCredentials(context: Context, clientId: String, clientSecret: String, appName: String) {
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("client_id", clientId)
            .putString("client_secret", clientSecret)
            .putString("app_name", appName)
            .apply()
        AppConstants.clientId = clientId
        AppConstants.clientSecret = clientSecret
    }

    private fun setting(settings: SettingsData, id: String): String? =
        settings.firstOrNull { it.id == id }?.value?.toString()
            ?.let { Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT).toString() }

    /** [amount] ("1234.5") in the store's format: its decimals and separators, after [currencySymbol]. */
    @JvmStatic
    fun formatPrice(amount: String, settings: SettingsData, currencySymbol: String): String {
        val decimals = setting(settings, "woocommerce_price_num_decimals")?.toIntOrNull() ?: 2
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ","
        val symbols = DecimalFormatSymbols(Locale.US).apply {
            decimalSeparator = setting(settings, "woocommerce_price_decimal_sep")?.firstOrNull() ?: '.'
            groupingSeparator = thousand.firstOrNull() ?: ','
        }
        val format = DecimalFormat("#,##0" + (if (decimals > 0) "." + "0".repeat(decimals) else ""), symbols)
        format.isGroupingUsed = thousand.isNotEmpty()
        return currencySymbol + format.format(amount.trim().toDoubleOrNull() ?: 0.0)
    }

    /** The number in a price shown in the store's format, e.g. "$1.234,50" with "." and "," gives 1234.5. */
    @JvmStatic
    fun parseAmount(amount: String, settings: SettingsData, currencySymbol: String): Double {
        var number = amount.replace(currencySymbol, "").trim()
        val thousand = setting(settings, "woocommerce_price_thousand_sep") ?: ""
        if (thousand.isNotEmpty()) number = number.replace(thousand, "")
        val decimal = setting(settings, "woocommerce_price_decimal_sep") ?: "."
        return number.replace(decimal, ".").toDoubleOrNull() ?: 0.0
    }

    /** Records a user event (category, action, label) in the log. */
    @JvmStatic
    fun logEvent(context: Context, category: String, action: String, label: String) {
        Logger2.log(TAG, "event $category/$action: $label")
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.getNetworkCapabilities(manager.activeNetwork)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
