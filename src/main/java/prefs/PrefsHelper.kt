/*
 * Each call reopens the private preferences file and writes with apply(), which updates memory at
 * once and saves to disk asynchronously.
 */
package prefs

import android.content.Context

/** Writes to the app's preferences file, CMS_SHARED_PREFERENCES. */
object PrefsHelper {
    private fun prefs(context: Context) = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

    @JvmStatic
    fun saveBoolean(key: String, value: Boolean, context: Context) = prefs(context).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun remove(context: Context, key: String) = prefs(context).edit().remove(key).apply()
}
