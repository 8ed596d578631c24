package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Simple ViewModel holding four Boolean flags as LiveData.
 */
class LoadingFlagsViewModel : ViewModel() {
    /**
     * No initial value, so each flag reads null until first set.
     */
    val isLoading      = MutableLiveData<Boolean>()
    val isRefreshing   = MutableLiveData<Boolean>()
    val isSaving       = MutableLiveData<Boolean>()
    val isDone         = MutableLiveData<Boolean>()
}
