package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * ViewModel that holds five Boolean state flags as LiveData.
 */
class ToggleStateViewModel : ViewModel() {
    /**
     * Flags are independent; nothing here keeps them mutually exclusive.
     */
    val isLoading    = MutableLiveData<Boolean>()
    val isError      = MutableLiveData<Boolean>()
    val isEmpty      = MutableLiveData<Boolean>()
    val isSuccess    = MutableLiveData<Boolean>()
    val isRefreshing = MutableLiveData<Boolean>()
}
