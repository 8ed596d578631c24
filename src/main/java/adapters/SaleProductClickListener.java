/*
 * Kind 0 passes a post to a one-argument callback; any other kind opens the product Value through
 * the DashboardFragment's openProduct with an empty second argument.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.postDetailResponse.PostDetailResponseItem;

import kotlin.jvm.functions.Function1;
import profile.DashboardFragment;

public final class SaleProductClickListener implements View.OnClickListener {
    public final int kind;
    public final Object listener;
    public final Object item;

    public SaleProductClickListener(Object listener, int kind, Object item) {
        this.kind = kind;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                Function1 onPostSelected = (Function1) this.listener;
                PostDetailResponseItem post = (PostDetailResponseItem) this.item;
                onPostSelected.invoke(post);
                return;
            }
            // Every kind but 0 lands here, so a mismatched kind fails on the DashboardFragment
            // cast with ClassCastException instead of doing nothing.
            default: {
                DashboardFragment fragment = (DashboardFragment) this.listener;
                Value product = (Value) this.item;
                fragment.openProduct(product, "");
                return;
            }
        }
    }
}
