package app.dalnerio.android.network.models.customMenu

/** A store menu (WordPress nav menu): its items, each with children. */
data class CustomMenu(val term_id: Int? = null, val name: String? = null, val items: List<CustomMenuItem> = emptyList())

/**
 * Items nest through children. type picks what the side menu opens: product_cat, category and page
 * use object_id, and anything else opens url.
 */
data class CustomMenuItem(
    val id: Int? = null,
    val title: String? = null,
    val type: String? = null,
    val object_id: Int? = null,
    val url: String? = null,
    val children: List<CustomMenuItem> = emptyList()
)
