package app.dalnerio.android.network.models.defaultData

/** A colour or gradient, as its list of colour stops. */
data class App_data(val colors: List<ColorItem> = emptyList())

/**
 * Either part may be null when the stop omits it.
 */
data class ColorItem(val hex: String? = null, val alpha: Float? = null)
