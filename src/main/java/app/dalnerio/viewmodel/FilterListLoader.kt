/*
 * Loads filters for a category in viewModelScope and stores the Resource in filterListResult.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ProductListViewModel.getFilterList(categoryId: String) {
    viewModelScope.launch {
        filterListResult.value = repository.getFilterList(categoryId)
    }
}
