/*
 * On every click, opens the tapped dashboard product through DashboardFragment.openProduct,
 * passing an empty string as its second argument.
 */
package profile;

import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.Value;

public final class ProductClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        fragment.openProduct(product, "");
    }

    final public DashboardFragment fragment;
    final public Value product;

    public ProductClickListener(DashboardFragment fragment, Value product) {
        this.fragment = fragment;
        this.product = product;
    }

}
