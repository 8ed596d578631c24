package app.rating

import android.app.Activity
import android.view.ViewGroup
import app.dalnerio.android.network.models.defaultData.DefaultData
import logging.Logger

/**
 * Stand-in for the ad network behind the app's ads (no ad service is rebuilt here): the ad units a
 * screen would load are logged and nothing is shown, so screens run as with no fill.
 */
class AdLoader(private val activity: Activity) {

    fun loadAds(activity: Activity, defaultData: DefaultData, screen: String, top: ViewGroup, bottom: ViewGroup) {
        Logger.log("AdLoader", "ads for $screen: no ad service")
    }

    companion object {
        @JvmStatic
        fun showProductDetailAd(activity: Activity, adUnitId: String?, adPosition: String?, top: ViewGroup, bottom: ViewGroup, onDone: () -> Unit) {
            Logger.log("AdLoader", "ad $adUnitId at $adPosition: no ad service")
            onDone()
        }
    }
}
