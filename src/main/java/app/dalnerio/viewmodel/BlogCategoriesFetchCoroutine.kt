/*
 * Loads blog categories for a locale in a coroutine owned by the view model and publishes the
 * Resource result.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch

fun CategoryViewModel.getBlogCategories(locale: String) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getAllBlogCategories(locale)
        }
        // Each call writes here, so the last call to finish sets the value.
        blogCategories.value = response
    }
}
