/*
 * Click handler for list items, and the kind chosen at construction decides how listener and item
 * are cast, so callers must pair them to match. For a dashboard item it builds a
 * PostDetailFragment whose arguments carry the item's title under postTitle, then navigates to it
 * through the dashboard fragment.
 */
package adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem;

import auth.BaseFragment;
import kotlin.jvm.functions.Function1;
import profile.DashboardFragment;
import profile.PostDetailFragment;

/**
 * Kind 0 passes the post to a callback and kind 1 opens post detail.
 */
public final class AllPostsClickListener implements View.OnClickListener {
    public final int kind;
    public final Object listener;
    public final Object item;

    public AllPostsClickListener(Object listener, int kind, Object item) {
        this.kind = kind;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        // Kinds other than 0 and 1 match no case, and the click then does nothing.
        switch (this.kind) {
            case 0: {
                Function1 onPostSelected = (Function1) this.listener;
                PostDetailResponseItem post = (PostDetailResponseItem) this.item;
                onPostSelected.invoke(post);
                return;
            }
            case 1: {
                BaseFragment fragment = (DashboardFragment) this.listener;
                DashboardDataItem dashboardData = (DashboardDataItem) this.item;
                PostDetailFragment detailFragment = new PostDetailFragment();
                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // A null label becomes an empty title; otherwise HTML is reduced to plain text, so
                // a label of "A &amp; B" is stored as "A & B".
                bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, Html.FROM_HTML_MODE_LEGACY).toString());
                detailFragment.setArguments(bundle);
                fragment.navigateTo(detailFragment);
                return;
            }
        }
    }
}
