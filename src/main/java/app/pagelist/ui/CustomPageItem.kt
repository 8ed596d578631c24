package app.pagelist.ui

/** An entry of the page list; parentId links a child to its parent's id. */
data class CustomPageItem(var id: String? = null, var title: String? = null, var parentId: String? = null, var link: String? = null)
