/*
 * Starts the splash requests in viewModelScope, hands each job this view model, and exposes each
 * result through its LiveData for observers.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.network.models.initData.InitData
import app.dalnerio.android.network.models.settings.SettingsData
import app.dalnerio.repository.SplashRepository
import app.network.api.Resource
import kotlinx.coroutines.launch

/**
 * The store's start data: default data, init data and settings, each filled by its job.
 */
class ConsentViewModel(val repository: SplashRepository) : ViewModel() {
    val defaultDataLiveData = MutableLiveData<Resource<DefaultData>>()
    val initDataResult = MutableLiveData<Resource<InitData?>>()
    val resultLiveData = MutableLiveData<Resource<SettingsData?>>()

    /**
     * Each call launches a new coroutine that is cancelled when the view model is cleared, so
     * repeated calls run side by side.
     */
    fun getDefaultData(url: String) = viewModelScope.launch { SplashDefaultDataV2Job(this@ConsentViewModel, url).execute() }

    fun getSettings(url: String) = viewModelScope.launch { SplashSettingsJob(this@ConsentViewModel, url).execute() }
}
