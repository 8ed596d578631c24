package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.dalnerio.android.network.models.adminLogout.AdminLogoutResponse
import app.dalnerio.listener.SearchListener
import app.dalnerio.repository.MyAppsPagingSource
import app.dalnerio.repository.MyAppsRepository
import app.network.api.Resource
import kotlinx.coroutines.launch

class MyAppsViewModel(
    private val repository: MyAppsRepository,
): ViewModel() {

    var searchText: String = ""
    lateinit var searchListener: SearchListener

    val logoutLiveData = MutableLiveData<Resource<AdminLogoutResponse?>>()
    /**
     * Each new PagingSource reads searchText and listener at creation time, so both must be set first;
     * an uninitialized listener throws. Pages hold 20 items and are cached across collectors.
     */
    val appsFlow = Pager(
        PagingConfig(20),
        pagingSourceFactory = { MyAppsPagingSource(repository, searchText, searchListener) }
    ).flow.cachedIn(viewModelScope)

    fun myAppsLogoutCoroutine() {
        viewModelScope.launch {
            logoutLiveData.value = repository.logout()
        }
    }

}
