package model

/** One entry of the More sheet: label, icon URL, whether the icon takes the tint, and 1 if it starts selected. */
data class ListItem(
    val displayText: String? = null,
    val imageUrl: String? = null,
    val applyTint: Boolean = false,
    val defaultSelected: Int = 0
)
