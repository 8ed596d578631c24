/*
 * Exposes its repository publicly so ProductCategoriesCoroutine can call it, and holds the wrapped
 * category list that coroutine writes.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.productCategory.ProductCategoryResponse
import app.network.api.Resource
import app.dalnerio.repository.ProductCategoryRepository

class ProductCategoryViewModel(val repository: ProductCategoryRepository) : ViewModel() {

    val categoriesLiveData = MutableLiveData<Resource<List<ProductCategoryResponse>>>()
}
