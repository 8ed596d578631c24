package app.dalnerio.android.network.models.settings

/**
 * A named subclass so a bare JSON array of settings parses with its element type known.
 */
class SettingsData : ArrayList<SettingsDataItem>()

/** One store setting: its id, value and, for choices, the options. */
data class SettingsDataItem(val id: String? = null, val value: Any? = null, val options: Options = Options())

/**
 * Labels of the sort orders; a label is null when the store doesn't send it.
 */
data class Options(
    val menu_order: String? = null,
    val popularity: String? = null,
    val rating: String? = null,
    val date: String? = null,
    val price: String? = null,
    val price_desc: String? = null
)
