/*
 * Holds the dashboard result, filled by HomeAsyncDashboardJob runs that are cancelled when the
 * ViewModel is cleared.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.asyncDashboard.DashboardData
import app.network.api.Resource
import app.dalnerio.repository.DashboardRepository
import kotlinx.coroutines.launch

class HomeViewModel(
    val repository: DashboardRepository
) : ViewModel() {
    val dashboard = MutableLiveData<Resource<DashboardData>>()

    /**
     * The url is handed to the job as its key; each call launches separately, so overlapping calls
     * can finish in any order and the last one sets dashboard.
     */
    fun asyncDashboardCall(url: String) = viewModelScope.launch { HomeAsyncDashboardJob(this@HomeViewModel, url).execute() }
}
