/*
 * Exposes LiveData lists of untyped items. The constructor takes a repository but does not keep it
 * as a property.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.repository.UnusedRepository

class CustomCategoriesViewModel(
    repository: UnusedRepository
) : ViewModel() {

    private val _categories = MutableLiveData<List<Any>>()
    val categories = MutableLiveData<List<Any>>()

}
