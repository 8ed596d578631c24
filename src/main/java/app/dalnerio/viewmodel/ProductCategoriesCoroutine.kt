/*
 * Loads product categories through the repository's getCategories extension, keyed by
 * lastRequestId, and publishes the wrapped list to categoriesLiveData.
 */
package app.dalnerio.viewmodel

import app.dalnerio.repository.getCategories
import auth.BaseRepository.Companion.safeApiCall

class ProductCategoriesCoroutine(private val viewModel: ProductCategoryViewModel, private val lastRequestId: String) {
    suspend operator fun invoke() {
        viewModel.categoriesLiveData.value = safeApiCall {
            viewModel.repository.getCategories(lastRequestId)
        }
    }
}
