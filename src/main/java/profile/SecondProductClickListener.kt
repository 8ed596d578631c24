package profile

import android.view.View
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem

/** Opens the second product of a dashboard section, with no attributes. */
class SecondProductClickListener(private val fragment: DashboardFragment, private val item: DashboardDataItem) :
    View.OnClickListener {
    /**
     * Index 1 is the second product, so the section's value must hold at least two.
     */
    override fun onClick(v: View?) = fragment.openProduct(item.value!![1], "")
}
