package profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.defaultData.AppMonetizationDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData
import app.dalnerio.android.ui.activities.AuthActivity
import app.network.api.AdPositionComparator
import config.AppConstants
import logging.Logger
import utils.gone

/**
 * The store's splash: loads the default data at once (getting started's "Skip" path), shows the
 * app's monetization items one after another, then routes as the getting-started screen does.
 */
class StoreSplashFragment : GettingStartedFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The store's client credentials saved by the app picker or the launch extras; "0" means the builder logged out.
        val prefs = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        // A missing key reads as "".
        val clientId = prefs.getString("client_id", "").orEmpty()
        // The activity is finished so back does not return to the splash.
        if (clientId == "0") {
            startActivity(Intent(requireContext(), AuthActivity::class.java))
            requireActivity().finish()
            return
        }
        // An empty client id leaves the current AppConstants credentials unchanged.
        if (clientId.isNotEmpty()) {
            AppConstants.clientId = clientId
            AppConstants.clientSecret = prefs.getString("client_secret", "").orEmpty()
        }
        // The buttons are hidden, yet performClick still runs the skip listener, so loading starts
        // with no tap.
        binding.btnContinue.gone()
        binding.tvSkip.gone()
        binding.tvSkip.performClick()
    }

    override fun onDefaultDataLoaded(data: DefaultData?) {
        @Suppress("UNCHECKED_CAST")
        val items = ApiData.getInstance().getAppMonetizationData(requireContext()) as List<AppMonetizationDataItem>?
        if (data == null || items.isNullOrEmpty()) super.onDefaultDataLoaded(data)
        else showMonetizationItem(0, data, this, items.sortedWith(AdPositionComparator<Any>()))
    }

    /**
     * A companion object cannot call super, so this wrapper gives it the base routing.
     */
    private fun route(data: DefaultData) = super.onDefaultDataLoaded(data)

    companion object {
        /** Shows item [index] (ads are a stand-in: the unit is logged), then takes the next step. */
        fun showMonetizationItem(index: Int, defaultData: DefaultData, fragment: StoreSplashFragment, items: List<AppMonetizationDataItem>) {
            Logger.log("Monetization", "splash ad ${items[index].ad_unit_id}")
            // The next step runs on a later main-thread pass. With no view, nothing is posted and
            // routing does not happen.
            fragment.view?.post(MonetizationItemStep(index, defaultData, fragment, items))
        }

        fun finishMonetization(fragment: StoreSplashFragment, defaultData: DefaultData) = fragment.route(defaultData)
    }
}
