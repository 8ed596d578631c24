/*
 * Observes the default-data request for the getting-started screen. A success passes the loaded
 * DefaultData to the fragment. Any other result shows a retry message and hides the progress bar.
 */
package profile

import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.network.api.Resource
import utils.gone
import utils.showMessage

class DefaultDataObserver(val fragment: GettingStartedFragment) : Observer<Resource<Any?>> {
    override fun onChanged(result: Resource<Any?>) {
        result?.let {
            when (it) {
                is Resource.Success<*> -> {
                    // The cast throws if a success carries anything other than DefaultData.
                    fragment.onDefaultDataLoaded(it.value as DefaultData)
                }

                else -> {
                    fragment.showMessage("Please try again later!")
                    fragment.binding.progressBar.gone()
                }
            }
        }
    }


}
