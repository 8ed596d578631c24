package profile

import app.dalnerio.android.network.models.countries.State

/** The default language, and the country lists the account screen fills for the address forms. */
object Constants {
    const val ENGLISH_CODE = "en"
    /**
     * These are process-wide mutable lists: their contents last for the life of the process and
     * are shared by every screen that reads them.
     */
    val multiSelectModelArrayList = ArrayList<MultiSelectModel>()
    val multiSelectCountryModelArrayList = ArrayList<MultiSelectCountryModel>()
}

data class MultiSelectModel(val code: String, val name: String)

data class MultiSelectCountryModel(
    val code: String,
    val name: String,
    var isSelected: Boolean,
    val currency: String?,
    val currency_symbol: String?,
    val states: List<State>
)
