/*
 * Fetches custom API data for a URL in viewModelScope and posts it to customApiData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun WebViewModel.getCustomApiData(url: String) {
    viewModelScope.launch {
        customApiData.value = repository.getCustomApiData(url)
    }
}
