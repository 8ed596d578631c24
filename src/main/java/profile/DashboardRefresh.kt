package profile

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import databinding.HomeBinding

/**
 * The pull-to-refresh callback; target must be the refresh host matching kind.
 */
class DispatchingCallback(
    private val kind: Int,
    private val target: Any
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        when (kind) {
            0 -> {
                // Kind 0 clears the sections and hides the social row before reloading, so the
                // reload does not add sections twice.
                val fragment = target as DashboardFragment
                fragment.homeBinding.llContainer.removeAllViews()
                fragment.homeBinding.llSocialIcons.visibility = View.GONE
                fragment.loadDashboardData()
            }
        }
    }

    private val DashboardFragment.homeBinding get() = binding as HomeBinding
}
