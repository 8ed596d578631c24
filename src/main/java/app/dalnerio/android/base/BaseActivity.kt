package app.dalnerio.android.base

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity
import java.util.Locale

/** The store's activities: they show the app's strings in the language chosen in Language (prefs "selected_language_code"). */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val code = newBase.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("selected_language_code", null)
        // A missing or empty code keeps the device locale unchanged.
        if (code.isNullOrEmpty()) return super.attachBaseContext(newBase)
        val locale = Locale(code)
        // This changes the process-wide default locale, not only this activity's.
        Locale.setDefault(locale)
        // The configuration is copied first, so the base context's own configuration object is not
        // altered.
        super.attachBaseContext(newBase.createConfigurationContext(Configuration(newBase.resources.configuration).apply { setLocale(locale) }))
    }
}
