/*
 * Forwards a tap on a coupon's remove control to the adapter's remove callback, with the coupon
 * code and the row position fixed at construction; a null adapter or coupon makes the null checks
 * throw before the callback runs.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.network.models.shipping.Coupons;

public final class CouponClickListener implements View.OnClickListener {
    public final CouponsAdapter adapter;
    public final Coupons item;
    public final int position;

    public CouponClickListener(CouponsAdapter adapter, Coupons item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        CouponsAdapter adapter = this.adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        Coupons item = this.item;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
        adapter.getOnRemoveClick().invoke(item.getCode(), this.position);
    }
}
