/*
 * One class serves three callback roles: an event store database function, the d callback, and a
 * swipe-to-refresh listener. Target is cast to the type each role needs, so a role works only when
 * the listener was built with a matching target. For refresh, kind 0 reloads a dashboard fragment
 * and any other value drives a custom category list view.
 */
package profile

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.dalnerio.android.R
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView
import databinding.HomeBinding
import db.EventStore
import io.sentry.k3_2
import io.sentry.s1_2
import io.sentry.t1_2

class DashboardRefreshListener(
    private val kind: Int,
    private val target: Any
) : EventStore.Function, t1_2, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Deletes every row of log_event_dropped, then writes the event store clock's current time
     * into global_log_event_state's last upload column; returns null.
     */
    override fun apply(o: Any?): Any? {
        target as EventStore
        val db = o as SQLiteDatabase
        db.compileStatement("DELETE FROM log_event_dropped").execute()
        db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + target.clock.getTime())
            .execute()
        return null
    }

    override fun d(scope: s1_2) = run {
        val client = target as k3_2
        // Calls a only when b is this exact client instance, compared by identity while holding
        // the lock on n.
        synchronized(scope.n) {
            if (scope.b === client) scope.a()
        }
    }

    override fun onRefresh() {
        when (kind) {
            0 -> {
                val fragment = target as DashboardFragment
                // Old social icons are cleared and their row hidden before reloading, so the
                // reload starts from an empty container.
                fragment.homeBinding.socialIconsContainer.removeAllViews()
                fragment.homeBinding.llSocialIcons.visibility = View.GONE
                fragment.loadDashboardData()
            }

            else -> {
                val customCategoryListView = target as AMSCustomCategoryListView
                // The refresh indicator stops at once; the connectivity check then chooses between
                // showing the no-internet image and calling onRetry.
                customCategoryListView.L!!.isRefreshing = false
                val manager = customCategoryListView.I!!
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = manager.activeNetwork
                val networkCapabilities =
                    if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                // Online when the active network goes over Wi-Fi or cellular
                val hasInternet = networkCapabilities != null &&
                    (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                if (!hasInternet) {
                    customCategoryListView.M?.setImageResource(R.drawable.img_no_internet)
                    customCategoryListView.M?.visibility = View.VISIBLE
                    customCategoryListView.K.visibility = View.GONE
                } else {
                    customCategoryListView.M?.visibility = View.GONE
                    customCategoryListView.N?.onRetry()
                }
            }
        }
    }

    private val DashboardFragment.homeBinding get() = binding as HomeBinding
}
