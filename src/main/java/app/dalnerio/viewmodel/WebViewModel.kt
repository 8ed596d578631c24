/*
 * Holds the web view repository and a customApiData LiveData, which getCustomApiData fills with
 * the Resource fetched for a URL.
 */
package app.dalnerio.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dalnerio.android.network.models.customApi.webview.CustomApiWebview
import app.dalnerio.repository.WebViewRepository
import app.network.api.Resource

class WebViewModel(
    val repository: WebViewRepository
) : ViewModel() {
    val customApiData = MutableLiveData<Resource<CustomApiWebview>>()
}
