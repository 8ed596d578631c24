package utils

import android.content.Context
import app.dalnerio.android.network.models.customerLanguage.CustomerLanguageModel

/** The languages the app offers: English name, own name, code. */
fun getLanguages() = arrayListOf(
    CustomerLanguageModel("Arabic", "العربية", "ar"),
    CustomerLanguageModel("English", "English", "en"),
    CustomerLanguageModel("French", "Français", "fr"),
    CustomerLanguageModel("German", "Deutsch", "de"),
    CustomerLanguageModel("Spanish", "Español", "es")
)

/** Keeps [language] as the app's language: prefs "language" (its name, which the list checks) and its code. */
fun saveLanguage(context: Context, language: CustomerLanguageModel) {
    // apply writes to disk asynchronously while the in-memory values change at once; the stored
    // name is the English one, e.g. "French" with code "fr".
    context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
        .putString("language", language.name)
        .putString("selected_language_code", language.code)
        .apply()
}
