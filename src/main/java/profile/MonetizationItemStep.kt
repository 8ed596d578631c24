/*
 * Steps through a list of monetization items on the splash screen: each step shows the item after
 * its own index, and the step for the last item finishes monetization instead.
 */
package profile

import app.dalnerio.android.network.models.defaultData.AppMonetizationDataItem
import app.dalnerio.android.network.models.defaultData.DefaultData

internal class MonetizationItemStep(
    private val index: Int,
    private val defaultData: DefaultData,
    private val splashFragment: StoreSplashFragment,
    private val items: List<AppMonetizationDataItem>,
) : () -> Unit {
    override fun invoke() {
        // With three items, the step at index 2 finishes, while indices 0 and 1 show items 1 and
        // 2.
        if (index == items.size - 1) {
            StoreSplashFragment.finishMonetization(splashFragment, defaultData)
        } else {
            StoreSplashFragment.showMonetizationItem(index + 1, defaultData, splashFragment, items)
        }
    }
}
