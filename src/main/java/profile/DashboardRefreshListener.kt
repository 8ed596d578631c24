package profile

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The pull-to-refresh callback; target must be the refresh host matching kind.
 */
class DashboardRefreshListener(
    private val kind: Int,
    private val target: Any
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // Any other kind does nothing, and this listener never stops the refresh indicator itself.
        when (kind) {
            0 -> {
                // Kind 0 clears the sections and hides the social row before reloading, so the
                // reload does not add sections twice.
                val fragment = target as DashboardFragment
                // For kind 0 the target must be a DashboardFragment, or the cast above throws
                // ClassCastException.
                fragment.binding.llContainer.removeAllViews()
                fragment.binding.llSocialIcons.visibility = View.GONE
                fragment.loadDashboardData()
            }
        }
    }
}
