/*
 * Runs one of two tap actions chosen by the type value. Type 0 hands a recent product to the
 * adapter's selection callback. Any other type opens the first product of a dashboard section in
 * the dashboard fragment. Owner and payload are cast to the types the chosen branch expects, so a
 * mismatched pair throws ClassCastException.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.asyncDashboard.Value;

import profile.DashboardFragment;

public final class FirstProductClickListener implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs.
    public final int type;
    public final Object owner;
    public final Object payload;

    public FirstProductClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        switch (this.type) {
            case 0: {
                RecentProductAdapter adapter = (RecentProductAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                Value value = (Value) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, "$item");
                adapter.onProductSelected.invoke(value);
                return;
            }
            default: {
                DashboardFragment fragment = (DashboardFragment) this.owner;
                DashboardDataItem dashboardData = (DashboardDataItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                // Takes the entry at index 0, so an empty value list makes get throw; the product
                // then opens with an empty attributes string.
                Value product = (Value) dashboardData.getValue().get(0);
                String attributes;
                attributes = "";
                fragment.openProduct(product, attributes);
                return;
            }
        }
    }
}
