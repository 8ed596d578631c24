/*
 * Turns a loaded custom page list into page items for the custom pages fragment, or shows the
 * timeout image on a network failure. On success the timeout image is hidden, and each page's
 * name, id, parent and link are copied into a new item. The resulting list replaces the fragment's
 * items and is submitted to the page list view.
 */
package profile

import android.view.View
import androidx.lifecycle.Observer
import app.pagelist.ui.CustomPageItem
import app.dalnerio.android.network.models.customApi.pages.CustomPageList
import app.network.api.Resource

class CustomPageListObserver(private val fragment: CustomPagesFragment) : Observer<Resource<*>> {
    override fun onChanged(resource: Resource<*>) {
        resource?.let {
            if (resource is Resource.Success) {
                binding.ivTimeout.visibility = View.GONE
                val customPages = resource.value as CustomPageList
                val pageList = customPages.map { item ->
                    CustomPageItem().apply {
                        title = item.name
                        id = item.id.toString()
                        parentId = item.parent.toString()
                        link = item.link
                    }
                }
                fragment.items.clear()
                fragment.items = pageList as MutableList<CustomPageItem?>
                binding.pageList.submitList(pageList)
            } else if (resource is Resource.Failure) {
                if (resource.isNetworkError) {
                    binding.ivTimeout.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Looked up through the fragment on every access, so the observer never keeps its own binding.
     */
    private val binding get() = fragment.binding
}
