/*
 * Loads the custom page list for a locale in viewModelScope and publishes the Resource result to
 * customCategories.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import auth.BaseRepository
import kotlinx.coroutines.launch

fun CategoryViewModel.getCustomCategories(locale: String) {
    viewModelScope.launch {
        val response = BaseRepository.safeApiCall {
            repository.getCustomPageList(locale)
        }
        // Overlapping calls race here, and the last call to finish wins.
        customCategories.value = response
    }
}
