package profile

import androidx.fragment.app.Y0
import androidx.fragment.app.w1
import androidx.lifecycle.Observer
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.network.api.Resource
import databinding.FragmentHomeBinding

/**
 * Passes loaded default data to the splash fragment; any non-success result shows a retry message.
 */
class DefaultDataObserver(val fragment: SplashFragment) : Observer<Resource<Any?>> {
    override fun onChanged(result: Resource<Any?>?) {
        result?.let {
            when (it) {
                is Resource.Success<*> -> {
                    // The cast assumes success always carries DefaultData.
                    fragment.onDefaultDataLoaded(it.value as DefaultData)
                }

                else -> {
                    fragment.w1("Please try again later!")
                    (fragment.binding as FragmentHomeBinding).progressBar.Y0()
                }
            }
        }
    }


}
