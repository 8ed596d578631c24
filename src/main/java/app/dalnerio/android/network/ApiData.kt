/*
 * Keeps the app's cached server data and local shopping state in one private SharedPreferences
 * file, storing each value as a string, mostly JSON written and read with Gson. Callers get the
 * shared ApiData through getInstance, which creates one on first use unless setInstance has
 * installed another. The read and write methods are instance methods, and each one opens the
 * preferences file from the Context it is passed. Save methods store strings as given or serialise
 * objects, and most get methods parse them back, returning null or an empty list when a key is
 * missing. The cart and the recently viewed list are read, changed and rewritten whole on each
 * call, and a few in-memory fields sit on the instance beside them.
 */
package app.dalnerio.android.network

import android.content.Context
import android.widget.Toast
import androidx.core.content.edit
import app.pagelist.ui.CustomPageItem
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.authCookies.AuthCookiesData
import app.dalnerio.android.network.models.cart.CartProductItem
import app.dalnerio.android.network.models.checkoutFields.CheckoutFieldData
import app.dalnerio.android.network.models.countries.CountryDataItem
import app.dalnerio.android.network.models.defaultData.AppMonetizationData
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.login.LoginData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse
import app.dalnerio.android.network.models.userProfile.Billing
import app.dalnerio.android.network.models.userProfile.Shipping
import app.dalnerio.android.network.models.userProfile.UserProfileData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import logging.Logger

/**
 * An instance holds no persisted data of its own, only the in-memory fields at the end. Every
 * stored value lives in the preferences file, so two ApiData objects read and write the same data.
 */
class ApiData {
    companion object {
        /**
         * Holds the shared object. It is public and mutable, so setInstance or a direct assignment
         * changes what getInstance returns, and setting it to null makes the next getInstance
         * build a fresh one.
         */
        @JvmField
        var instance: ApiData? = null
        /**
         * Name of the single preferences file. Every key below is stored in it, so clearing that
         * file removes all of them together.
         */
        private const val CONST_SHARED_PREFS = "CMS_SHARED_PREFERENCES"
        private const val CONST_USER_PROFILE_DATA = "user_profile_data"
        private const val CONST_LOGIN_DATA = "login_data"
        private const val CONST_DEFAULT_DATA = "default_data"
        private const val CONST_SETTINGS_DATA = "settings_data"
        private const val CONST_DASHBOARD_DATA = "dashboard_data"
        private const val CONST_CART_PRODUCTS = "cart_products"
        private const val CONST_AUTH_COOKIES = "auth_cookies"
        private const val CONST_BILLING_COUNTRIES = "billing_countries"
        private const val CONST_ALL_COUNTRIES = "all_countries"
        private const val CONST_CATEGORY_CHILD_LIST = "category_child_list"
        private const val CONST_SHARED_LOCAL_BILLING = "local_billing_data"
        private const val CONST_SHARED_LOCAL_SHIPPING = "local_shipping_data"
        private const val CONST_RECENTLY_VIEW_PRODUCTS = "recently_viewed_products"
        private const val CONST_CHECKOUT_FIELDS_DATA = "checkout_fields_data"
        private const val CONST_SHIPPING_METHOD_RESPONSE = "shipping_method_response"
        private const val CONST_APP_MONETIZATION_DATA = "app_monetization_data"
        private const val CONST_PRODUCT_SEARCH = "productSearch"
        private const val CONST_POST_SEARCH = "postSearch"
        private const val CONST_PAGE_SEARCH = "pageSearch"
        private const val CONST_CUSTOM_SEARCH = "customSearch"
        private const val CONST_SHIPPING_COUNTRIES = "shipping_countries"

        @JvmStatic
        fun getInstance(): ApiData = ApiDataSingleton.getInstance()

        @JvmStatic
        fun setInstance(apiData: ApiData) {
            instance = apiData
        }
    }

        /**
         * Stores the string as given, without checking it. getUserProfileData later parses it as
         * JSON, so reads succeed only if the text has the shape of UserProfileData.
         */
        fun saveUserProfileData(context: Context, userProfileData: String) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            // The core-ktx edit block applies the change with apply(). The new value is visible to
            // later reads at once, while the disk write happens in the background.
            sharedPref.edit {
                putString(CONST_USER_PROFILE_DATA, userProfileData)
            }
        }

        fun getUserProfileData(context: Context): UserProfileData? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_USER_PROFILE_DATA, "") ?: ""
            // Gson returns null for the empty default, so a missing key yields null rather than an
            // exception. Malformed JSON throws JsonSyntaxException, and nothing here catches it.
            return Gson().fromJson(data, UserProfileData::class.java)
        }

        fun saveLoginData(context: Context, loginData: String) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                putString(CONST_LOGIN_DATA, loginData)
            }
        }

        fun getLoginData(context: Context): LoginData? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_LOGIN_DATA, "") ?: ""
            // Parses the same way as getUserProfileData, so an absent key gives null.
            return Gson().fromJson(data, LoginData::class.java)
        }

        fun saveDefaultData(context: Context, defaultData: String) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                putString(CONST_DEFAULT_DATA, defaultData)
            }
        }

        fun getDefaultData(context: Context): DefaultData {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_DEFAULT_DATA, "") ?: ""
            // Reads the JSON stored by saveDefaultData. isWebViewInterfaceEnabled takes the object
            // this returns.
            return Gson().fromJson(data, DefaultData::class.java)
        }

        fun saveSettingsData(context: Context, settingsData: String) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                putString(CONST_SETTINGS_DATA, settingsData)
            }
        }

        fun getSettingsData(context: Context): SettingsData? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_SETTINGS_DATA, "") ?: ""
            // An empty string means the key was never saved. Returning early keeps Gson from being
            // called on it.
            if (data.isEmpty()) {
                return null
            }
            return Gson().fromJson(data, SettingsData::class.java)
        }

        /**
         * Unlike the save methods that take strings, this one serialises the object itself with
         * Gson, so getDashboardData reads back the same structure.
         */
        fun saveDashboardData(context: Context, dashboardData: DashboardData) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val gson = Gson()
            val data = gson.toJson(dashboardData)
            sharedPref.edit {
                putString(CONST_DASHBOARD_DATA, data)
            }
        }

        fun getDashboardData(context: Context): DashboardData? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_DASHBOARD_DATA, "") ?: ""
            if (data.isEmpty()) {
                return null
            }
            return Gson().fromJson(data, DashboardData::class.java)
        }

        fun saveAuthCookies(context: Context, cookies: String) {
            // An empty cookie string removes the key instead of storing "". getAuthCookies then
            // reads the default and returns null.
            if (cookies.isEmpty()) {
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE).edit {
                    remove(CONST_AUTH_COOKIES)
                }
                return
            }

            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                putString(CONST_AUTH_COOKIES, cookies)
            }
        }

        fun getAuthCookies(context: Context): AuthCookiesData? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_AUTH_COOKIES, "") ?: ""
            // Parses the stored cookie string as JSON into AuthCookiesData. A missing key gives
            // null from Gson.
            return Gson().fromJson(data, AuthCookiesData::class.java)
        }

        /**
         * Accepts a list of any type, but getBillingCountries reads it back as CountryDataItem
         * objects. The elements must therefore serialise to that JSON shape.
         */
        fun saveBillingCountries(context: Context, list: ArrayList<*>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val data = gson.toJson(list)
                putString(CONST_BILLING_COUNTRIES, data)
            }
        }

        fun getBillingCountries(context: Context): List<CountryDataItem> {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_BILLING_COUNTRIES, "") ?: ""
            val gson = Gson()
            return if (data.isNotEmpty()) {
                // The anonymous TypeToken keeps the generic element type at run time, so Gson
                // builds CountryDataItem objects instead of maps.
                val type = object : TypeToken<ArrayList<CountryDataItem>>() {}.type
                gson.fromJson(data, type)
            } else {
                // With no stored data this returns an empty mutable list, never null.
                arrayListOf()
            }
        }

        /**
         * Stores the same way as saveBillingCountries but under its own key, so the full country
         * list and the billing list are kept apart.
         */
        fun saveAllCountries(context: Context, data: List<*>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val allCountries = gson.toJson(data)
                putString(CONST_ALL_COUNTRIES, allCountries)
            }
        }


        fun getAllCountries(context: Context): List<CountryDataItem> {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_ALL_COUNTRIES, "") ?: ""
            val gson = Gson()
            return if (data.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CountryDataItem>>() {}.type
                gson.fromJson(data, type)
            } else {
                arrayListOf()
            }
        }


        /**
         * Shipping counterpart of saveBillingCountries, read back by getAllShippingCountries.
         */
        fun saveShippingCountries(context: Context, list: ArrayList<*>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val data = gson.toJson(list)
                putString(CONST_SHIPPING_COUNTRIES, data)
            }
        }

        fun getAllShippingCountries(context: Context): List<CountryDataItem> {
            val data = context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE).getString(CONST_SHIPPING_COUNTRIES, "") ?: ""
            // Condensed form of getBillingCountries. An empty key gives an empty list; otherwise
            // the JSON array is parsed into CountryDataItem objects.
            return if (data.isNotEmpty()) Gson().fromJson(data, object : TypeToken<ArrayList<CountryDataItem>>() {}.type) else arrayListOf()
        }


        /**
         * Merges an item into the stored cart, which is kept oldest first. A matching line gets
         * its quantity increased; otherwise the item is appended at the end.
         */
        fun addCartProduct(context: Context, item: CartProductItem) {
            val gson = Gson()
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val old = sharedPref.getString(CONST_CART_PRODUCTS, "") ?: ""
            var list = ArrayList<CartProductItem>()
            if (old.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CartProductItem>>() {}.type
                try {
                    // If the stored JSON fails to parse, list stays the new empty list and the
                    // method carries on. The cart written below then holds only this item.
                    list = gson.fromJson(old, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // For the first item in an empty cart, this stores a one-element list and returns,
                // skipping the merge.
                list.add(item)
                val newData = gson.toJson(list)
                sharedPref.edit {
                    putString(CONST_CART_PRODUCTS, newData)
                }
                return
            }

            // A line matches only when name, id and attributes all equal the new item's. The same
            // product with other attributes therefore becomes its own line.
            val existingIndex = list.indexOfFirst {
                it.name == item.name &&
                        it.id == item.id &&
                        it.attributes == item.attributes
            }

            if (existingIndex >= 0) {
                // Quantities are strings, and both must parse as integers. For example, stored "2"
                // plus added "3" gives "5". Price and oldPrice are replaced by the incoming item's
                // values, so the latest price wins.
                list[existingIndex].quantity = (list[existingIndex].quantity.toInt() + item.quantity.toInt()).toString()
                list[existingIndex].price = item.price
                list[existingIndex].oldPrice = item.oldPrice
            } else {
                // The item is appended at the end, which keeps the stored list oldest first.
                // getCartProducts reverses it for callers.
                list.add(item)
            }

            val newData = gson.toJson(list)
            val sharedPreferences =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPreferences.edit {
                putString(CONST_CART_PRODUCTS, newData)
            }
        }


        /**
         * Removes the key, so getCartProducts then returns an empty list.
         */
        fun clearCartProducts(context: Context) {
            val sharedPreferences =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPreferences.edit {
                remove(CONST_CART_PRODUCTS)
            }
        }

        /**
         * position is an index into the order getCartProducts returns, not the stored order.
         * Example: stored [A, B, C] is shown as [C, B, A]; position 0 removes C, and [A, B] is
         * written back.
         */
        fun removeCartProduct(position: Int, context: Context) {
            val gson = Gson()
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val old = sharedPref.getString(CONST_CART_PRODUCTS, "") ?: ""
            val type = object : TypeToken<ArrayList<CartProductItem>>() {}.type
            // If parsing fails, list is empty. The removeAt below then reaches its catch, and an
            // empty array is written under the cart key.
            var list: ArrayList<CartProductItem> = try {
                gson.fromJson(old, type)
            } catch (e: Exception) {
                e.printStackTrace()
                arrayListOf()
            }
            if (list.isNotEmpty() && list.size != 1) {
                // Only lists of two or more items are reversed, so the removal index
                // refers to the order that call returns, which is the same order getCartProducts
                // hands to callers.
                list = ArrayList(list.reversed())
            }
            // An out-of-range position only shows a toast and logs the error. The list is still
            // written back, in its original stored order.
            try {
                list.removeAt(position)
            } catch (e: Exception) {
                Toast.makeText(context, "Error removing product", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
            // Stored back oldest first, the order the other cart functions keep.
            val newData = gson.toJson(list.reversed())
            sharedPref.edit {
                putString(CONST_CART_PRODUCTS, newData)
            }
        }

        /**
         * Sets the quantity of the first line whose id matches, storing the string as given. Later
         * lines with the same id keep their quantity. This returns false only when no cart is
         * stored; an unknown id still rewrites the list unchanged and returns true.
         */
        fun setCartQuantityWithId(id: Int, context: Context, quantity: String): Boolean {
            val gson = Gson()
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val old = sharedPref.getString(CONST_CART_PRODUCTS, "") ?: ""
            if (old.isEmpty()) {
                Toast.makeText(context, "Error updating quantity", Toast.LENGTH_SHORT).show()
                return false
            }
            val type = object : TypeToken<ArrayList<CartProductItem>>() {}.type
            val list: ArrayList<CartProductItem> = try {
                gson.fromJson(old, type)
            } catch (e: Exception) {
                e.printStackTrace()
                // On a parse failure, the empty list is what gets written below, so the stored
                // cart becomes [].
                arrayListOf()
            }
            val foundIdx = list.indexOfFirst { it.id == id }
            if (foundIdx >= 0) {
                list[foundIdx].quantity = quantity
            }
            val newData = gson.toJson(list)
            sharedPref.edit {
                putString(CONST_CART_PRODUCTS, newData)
            }
            return true
        }

        /**
         * Builds a new list on each call, so changing it does not touch storage. Stored changes
         * happen only in addCartProduct, setCartQuantityWithId, removeCartProduct and
         * clearCartProducts. A parse failure returns an empty list.
         */
        fun getCartProducts(context: Context): ArrayList<CartProductItem> {
            val gson = Gson()
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_CART_PRODUCTS, "") ?: ""
            var cartProducts: ArrayList<CartProductItem> = arrayListOf()
            if (data.isNotEmpty()) {
                try {
                    val type = object : TypeToken<ArrayList<CartProductItem>>() {}.type
                    cartProducts = gson.fromJson(data, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return arrayListOf()
                }
            }
            // Lists of zero or one item are returned as stored; longer lists are reversed (newest first),
            // and removeCartProduct applies the same step so positions shown to the user match the
            // ones it removes.
            return if (cartProducts.isNotEmpty() && cartProducts.size != 1) {
                ArrayList(cartProducts.reversed())
            } else {
                cartProducts
            }
        }


        /**
         * Reads a JSON array of CustomPageItem from its key. An absent key gives an empty list.
         */
        fun getCategoryChildList(context: Context): List<CustomPageItem> {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_CATEGORY_CHILD_LIST, "") ?: ""
            val gson = Gson()
            return if (data.isNotEmpty()) {
                val type = object : TypeToken<ArrayList<CustomPageItem>>() {}.type
                gson.fromJson(data, type)
            } else {
                arrayListOf()
            }
        }


        /**
         * Stored under its own key, separate from the user profile JSON, so saving a new profile
         * leaves it in place. The object is serialised here, and getLocalBillingData parses it
         * back.
         */
        fun saveLocalBillingData(context: Context, billing: Billing) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val data = gson.toJson(billing)
                putString(CONST_SHARED_LOCAL_BILLING, data)
            }
        }

        fun getLocalBillingData(context: Context): Billing? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_SHARED_LOCAL_BILLING, "") ?: ""
            // Returns null when nothing has been saved, so callers can tell "no local billing"
            // apart from an empty Billing.
            return if (data.isNotEmpty()) {
                Gson().fromJson(data, Billing::class.java)
            } else {
                null
            }
        }

        /**
         * Shipping counterpart of saveLocalBillingData, with its own key and the same
         * null-when-absent read.
         */
        fun saveLocalShippingData(context: Context, shipping: Shipping) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val data = gson.toJson(shipping)
                putString(CONST_SHARED_LOCAL_SHIPPING, data)
            }
        }

        fun getLocalShippingData(context: Context): Shipping? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_SHARED_LOCAL_SHIPPING, "") ?: ""
            return if (data.isNotEmpty()) {
                Gson().fromJson(data, Shipping::class.java)
            } else {
                null
            }
        }


        /**
         * Returns the list in stored order, which addRecentlyViewedProduct keeps newest first. A
         * parse failure gives an empty list.
         */
        fun getRecentlyViewedProducts(context: Context): ArrayList<Value> {
            val gson = Gson()
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_RECENTLY_VIEW_PRODUCTS, "") ?: ""
            // Logs the raw stored JSON under the PRODUCTS tag on every read.
            Logger.log("PRODUCTS", data)
            var list = arrayListOf<Value>()
            if (data.isNotEmpty()) {
                try {
                    val type = object : TypeToken<ArrayList<Value>>() {}.type
                    list = gson.fromJson(data, type)
                } catch (e: Exception) {
                    e.printStackTrace()
                    return arrayListOf()
                }
            }
            return list
        }


        /**
         * Needs no Context because it only looks through the given DefaultData. A null at theme,
         * app_settings or post_settings, or a missing flag, counts as 0. Only a value that
         * converts to 1 enables the interface; for example, 2 gives false.
         */
        fun isWebViewInterfaceEnabled(data: DefaultData): Boolean {
            val shouldEnableWebViewInterface =
                (data.theme?.app_settings?.post_settings?.enable_web_view_interface_bool?.toInt()
                    ?: 0) == 1
            return shouldEnableWebViewInterface
        }

        fun saveCheckoutFieldsData(context: Context, checkoutFieldData: CheckoutFieldData) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val gson = Gson()
                val data = gson.toJson(checkoutFieldData)
                putString(CONST_CHECKOUT_FIELDS_DATA, data)
            }
        }

        /**
         * Parses the data as AppMonetizationData but returns it as ArrayList<*>. This compiles
         * only because AppMonetizationData is a list type. Returns null when the key is empty.
         */
        fun getAppMonetizationData(context: Context): ArrayList<*>? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_APP_MONETIZATION_DATA, "") ?: ""
            return if (data.isNotEmpty()) {
                Gson().fromJson(data, AppMonetizationData::class.java)
            } else {
                null
            }
        }

        /**
         * Returns null when nothing is stored under the key; otherwise the JSON is parsed into
         * ShippingMethodResponse.
         */
        fun getShippingMethodResponse(context: Context): ShippingMethodResponse? {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            val data = sharedPref.getString(CONST_SHIPPING_METHOD_RESPONSE, "") ?: ""
            return if (data.isNotEmpty()) {
                Gson().fromJson(data, ShippingMethodResponse::class.java)
            } else {
                null
            }
        }

        /**
         * Each of the four search save methods overwrites its whole key with the given list as a
         * JSON array. New terms are not merged with what was stored before.
         */
        fun saveCustomSearch(context: Context, arrayList: ArrayList<String>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val searchValue = Gson().toJson(arrayList)
                putString(CONST_CUSTOM_SEARCH, searchValue)
            }
        }

        fun savePageSearch(context: Context, arrayList: ArrayList<String>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val searchValue = Gson().toJson(arrayList)
                putString(CONST_PAGE_SEARCH, searchValue)
            }
        }

        fun savePostSearch(context: Context, arrayList: ArrayList<String>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val searchValue = Gson().toJson(arrayList)
                putString(CONST_POST_SEARCH, searchValue)
            }
        }

        fun saveProductSearch(context: Context, arrayList: ArrayList<String>) {
            val sharedPref =
                context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
            sharedPref.edit {
                val searchValue = Gson().toJson(arrayList)
                putString(CONST_PRODUCT_SEARCH, searchValue)
            }
        }

    /**
     * Creates the shared ApiData on the first call, while instance is null, and returns that same
     * object afterwards. The !! holds because instance was just assigned whenever it was null.
     */
    object ApiDataSingleton {
        fun getInstance(): ApiData {
            if (instance == null) {
                instance = ApiData()
            }
            return instance!!
        }

    }

    /**
     * Moves a product to the front of the stored recently viewed list, which is kept newest first.
     * attributes is kept only in lastViewedProduct in memory and is never written to preferences.
     */
    fun addRecentlyViewedProduct(context: Context, product: Value, attributes: String) {
        // Set before any storage work, so it reflects this call even if the stored list fails to
        // parse.
        lastViewedProduct = Pair(product, attributes)
        val gson = Gson()
        val sharedPref =
            context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
        val old = sharedPref.getString(CONST_RECENTLY_VIEW_PRODUCTS, "") ?: ""
        var list = arrayListOf<Value>()
        // On the first view ever, this stores a one-item list and stops.
        if (old.isEmpty()) {
            list.add(product)
            val newData = gson.toJson(list)
            sharedPref.edit {
                putString(CONST_RECENTLY_VIEW_PRODUCTS, newData)
            }
            return
        }

        val type = object : TypeToken<ArrayList<Value>>() {}.type
        // A parse failure starts over with an empty list, so only this product ends up stored.
        list = try {
            gson.fromJson(old, type)
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
        // Drop earlier entries of the same product or its parent/variant
        for (i in list.indices.reversed()) {
            if (i < list.size) {
                if (list[i].id == product.id ||
                    list[i].parent_id == product.id ||
                    (product.parent_id != null && list[i].id == product.parent_id)
                ) {
                    list.removeAt(i)
                }
            }
        }
        // Nothing here caps the length, so the list grows with each distinct product viewed.
        list.add(0, product)
        val newData = gson.toJson(list)
        val sharedPreferences =
            context.getSharedPreferences(CONST_SHARED_PREFS, Context.MODE_PRIVATE)
        sharedPreferences.edit {
            putString(CONST_RECENTLY_VIEW_PRODUCTS, newData)
        }
    }

    /**
     * These fields live only in memory on this instance. No method in the class writes them to
     * preferences, so they start fresh when the instance is replaced or the process ends.
     */
    var isRefreshing = false
    /**
     * Holds the last product passed to addRecentlyViewedProduct, paired with its attributes
     * string. It stays null until that method runs on this instance.
     */
    var lastViewedProduct: Pair<Value, String>? = null
    var isSyncPending = false

    /**
     * Kept apart from the lists the search save methods write; nothing in this class copies values
     * between them.
     */
    var recentSearchTerms: ArrayList<String>? = null
}
