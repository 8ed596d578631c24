package postlist

/** An entry of a post or product list, by its id. */
data class AMSPostItem(val id: String?)
