package model

/** The More sheet's look; colours are hex strings ("#RRGGBB" or "#AARRGGBB"). */
data class ListSettings(
    val moreViewBackgroundColor: String? = null,
    val backgroundGradient: String = "#FFFFFF",
    val itemBackground: String = "#FFFFFF",
    val selectedItemBackground: String = "#FFFFFF",
    val itemColor: String = "#E4E4E4",
    val selectedItemColor: String = "#000000",
    val textColor: String = "#000000",
    val selectedTextColor: String = "#000000",
    val iconColor: String = "#000000",
    val selectedIconColor: String = "#000000",
    val columnCount: Int? = null,
    val isGridView: Boolean = false,
    val showImage: Boolean = true,
    val showText: Boolean = true,
    val tileShape: TileShape? = null
) {
    /** Grid tile shape, read by its ordinal. */
    enum class TileShape { CIRCLE, SQUARE, ROUNDED }
}
