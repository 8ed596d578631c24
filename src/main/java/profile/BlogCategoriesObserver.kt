/*
 * Turns a blog-category load result into the host fragment's page list. On success, each category
 * becomes a page item, and the new list replaces the host's items and is submitted to the list
 * view. On a network failure, it shows the timeout indicator. Any other outcome changes nothing.
 */
package profile

import android.view.View
import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.blogCategories.BlogCategories
import app.network.api.Resource
import app.pagelist.ui.CustomPageItem

class BlogCategoriesObserver(private val host: PostListFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if(value!=null) {
            when (value) {
                is Resource.Success<*> -> {
                    // Hidden on success because an earlier network failure may have shown it.
                    host.binding.ivTimeout.visibility = View.GONE
                    val categories = value.value as BlogCategories
                    val pages: MutableList<CustomPageItem> = mutableListOf()
                    categories.forEach {
                        val page = CustomPageItem()
                        page.title = it.name
                        // Numeric ids are stored as strings, so term_id 5 becomes "5".
                        page.id = it.term_id.toString()
                        page.parentId = it.parent.toString()
                        pages.add(page)
                    }
                    // Clearing empties the previous list object itself, so anything else still
                    // holding it also sees it emptied.
                    host.items.clear()
                    host.items = pages
                    host.binding.pageList.submitList(pages)
                }
                is Resource.Failure -> {
                    // Only network failures show the indicator.
                    if (value.isNetworkError) {
                        host.binding.ivTimeout.visibility = View.VISIBLE
                    }
                }
                else->{}
            }
        }
    }
}
