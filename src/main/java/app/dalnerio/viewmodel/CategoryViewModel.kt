/*
 * Holds two LiveData slots that getCustomCategories and getBlogCategories fill with
 * Resource-wrapped responses. Observers only see a value after a fetch finishes.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.blogCategories.BlogCategories
import app.dalnerio.android.network.models.customApi.pages.CustomPageList
import app.dalnerio.repository.CategoryRepository
import app.network.api.Resource

class CategoryViewModel(val repository: CategoryRepository) : ViewModel() {

    /**
     * Filled by getCustomCategories with the page list for one locale.
     */
    val customCategories = MutableLiveData<Resource<CustomPageList>>()
    val blogCategories = MutableLiveData<Resource<BlogCategories>>()

}
