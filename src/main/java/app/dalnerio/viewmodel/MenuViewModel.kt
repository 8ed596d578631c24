/*
 * Loads page data for a given menu id through MenuRepository and posts the resulting Resource to
 * secondaryMenuLiveData.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.customMenu.CustomMenu
import app.dalnerio.repository.MenuRepository
import app.network.api.Resource
import kotlinx.coroutines.launch

class MenuViewModel(val repository: MenuRepository): ViewModel() {

    val menuLiveData = MutableLiveData<Resource<CustomMenu>>()
    val secondaryMenuLiveData = MutableLiveData<Resource<CustomMenu>>()

    /**
     * Returns the Job. Each call starts a new coroutine without cancelling earlier ones, so with
     * overlapping menu ids the last result to arrive wins.
     */
    fun getSecondaryMenuData(menuId: String, token: String) = viewModelScope.launch {
        secondaryMenuLiveData.value = repository.getMenuPagesData(menuId, token)
    }

}
