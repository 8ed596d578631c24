/*
 * A list of blog category terms with id, name and parent id.
 */
package app.dalnerio.android.network.models.blogCategories

class BlogCategories : ArrayList<BlogCategoriesItem>()

data class BlogCategoriesItem(val term_id: Int = 0, val name: String? = null, val parent: Int = 0)
