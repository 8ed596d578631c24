/*
 * A view model that takes an UnusedRepository and creates a string MutableLiveData during
 * initialization.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.repository.UnusedRepository

class EmptyLiveDataViewModel(repository: UnusedRepository) : ViewModel() {

    init {
        MutableLiveData<String>()
    }
}
