/*
 * Handles one click by casting its untyped target and payload according to kind. Kind 0 hands a
 * category's id and name to a callback. Kind 1 makes the clicked shipping method the only checked
 * one, redraws the adapter and forwards the method to onItemClick. Any other kind saves the item's
 * pages as JSON in shared preferences and opens MorePagesFragment. A target or payload that does
 * not match the kind throws ClassCastException.
 */
package adapters

import android.content.Context
import android.os.Bundle
import android.view.View

import app.dalnerio.android.R
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem
import app.dalnerio.android.network.models.asyncDashboard.Value
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse

import com.google.gson.Gson

import profile.DashboardFragment
import profile.MorePagesFragment

/**
 * Click listener whose action on [target] and [payload] is chosen by [kind]:
 * 0 selects a blog category, 1 checks a shipping method, anything else opens all pages.
 */
class DispatchClickListener(
    private val target: Any,
    private val kind: Int,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as (String, String) -> Unit).invoke(
                (payload as Value).id.toString(),
                (payload as Value).name ?: ""
            )
            1 -> {
                payload as ShippingMethodResponse
                val title = payload.title
                (target as ShippingMethodAdapter).apply {
                    // Checked state is matched by title, so methods that share a title are all
                    // checked together.
                    shippingMethods.forEach { it.isChecked = it.title == title }
                    notifyDataSetChanged()
                    onItemClick.invoke(payload)
                }
            }

            else -> {
                target as DashboardFragment
                payload as DashboardDataItem

                if (ApiData.instance == null) ApiData.instance = ApiData()
                ApiData.instance!!

                val sharedPreferences =
                    target.requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                // The page list goes into preferences; only the flag and title travel in the
                // Bundle.
                sharedPreferences
                    .edit()
                    .putString("more_pages", Gson().toJson(payload.value as ArrayList<Value>))
                    .apply()

                val fragment = MorePagesFragment()
                val data = Bundle()
                data.putBoolean("open_more_pages", true)
                data.putString("postTitle", target.getString(R.string.all_pages))
                fragment.arguments = data
                target.navigateTo(fragment)
            }
        }
    }
}
