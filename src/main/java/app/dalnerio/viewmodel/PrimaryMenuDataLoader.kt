/*
 * Fetches menu page data by type and name in viewModelScope and posts it to menuLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun MenuViewModel.getPrimaryMenuData(type: String, name: String) {
    viewModelScope.launch {
        menuLiveData.value = repository.getMenuPagesData(type, name)
    }
}
