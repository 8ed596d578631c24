/*
 * Clicking a dashboard item opens a post detail screen. The screen gets the item's label as plain
 * text and a sticky flag, and the owning fragment navigates to it.
 */
package profile;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;

public final class DashboardItemClickListener implements View.OnClickListener {
    public final DashboardFragment owner;
    public final DashboardDataItem dashboardData;

    public DashboardItemClickListener(DashboardFragment dashboardFragment, DashboardDataItem dashboardDataItem) {
        this.owner = dashboardFragment;
        this.dashboardData = dashboardDataItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PostDetailFragment postDetailFragment = new PostDetailFragment();
        Bundle bundle = new Bundle();
        // A null label becomes an empty string, so fromHtml always gets input and the title is
        // empty rather than missing.
        String label = this.dashboardData.getLabel();
        if (label == null) {
            label = "";
        }
        // HTML in the label is stripped, so "A &amp; B" shows as "A & B".
        bundle.putString("postTitle", Html.fromHtml(label, 0).toString());
        // Every post opened through this listener is marked sticky. The value is fixed here and
        // does not come from the item.
        bundle.putBoolean("is_sticky", true);
        postDetailFragment.setArguments(bundle);
        this.owner.navigateTo(postDetailFragment);
    }
}
