/*
 * A store picker built entirely in code: a padded vertical list inside a white ScrollView, with a
 * heading and one row per multisite store from the default data. Tapping a row sets "multiSite" to
 * true in shared preferences and saves that store's client id and name with the current client
 * secret. It then restarts MainActivity in a fresh task, which brings the app back up with the
 * chosen store.
 */
package profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.dalnerio.android.network.ApiData
import app.dalnerio.android.ui.activities.MainActivity
import app.rating.AppUtils
import config.AppConstants

/**
 * The multisite store picker: lists the stores connected to this app; picking one keeps its client id,
 * marks the choice made ("multiSite") and starts the store again with it.
 */
class WelcomeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Density converts dp to pixels, so 24 dp on a 2.0 density screen is 48 px.
        val dp = resources.displayMetrics.density
        val list = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding((24 * dp).toInt(), (48 * dp).toInt(), (24 * dp).toInt(), 0) }
        list.addView(TextView(requireContext()).apply { text = "Choose your store"; setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f) })
        // A null store list leaves only the heading.
        ApiData.getInstance().getDefaultData(requireContext()).multisite_connected_stores.orEmpty().forEach { store ->
            list.addView(TextView(requireContext()).apply {
                text = "${store.app_name} (${store.country_iso})"
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                setPadding(0, (16 * dp).toInt(), 0, (16 * dp).toInt())
                setOnClickListener {
                    // apply() writes the flag asynchronously, after the activity start below has
                    // already been requested.
                    requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putBoolean("multiSite", true).apply()
                    // The chosen store's client id is saved with the currently loaded client
                    // secret; a missing id or name is saved as an empty string.
                    AppUtils.saveCredentials(requireContext(), store.client_id.orEmpty(), AppConstants.clientSecret, store.app_name.orEmpty())
                    // NEW_TASK with CLEAR_TASK removes the existing activities, so MainActivity
                    // starts fresh in a new task.
                    startActivity(Intent(requireContext(), MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }
            })
        }
        // 0xFFFFFFFF is opaque white in ARGB.
        return ScrollView(requireContext()).apply { setBackgroundColor(0xFFFFFFFF.toInt()); addView(list) }
    }
}
