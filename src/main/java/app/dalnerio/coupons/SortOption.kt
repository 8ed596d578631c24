package app.dalnerio.coupons

/** One choice of the sort sheet; [name] is the label shown and handed back to the listener. */
data class SortOption(val id: Int, val name: String?, val isSelected: Boolean)
