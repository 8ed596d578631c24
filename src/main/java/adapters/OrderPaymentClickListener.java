/*
 * Handles a tap on an order's payment button. When either the checkout payment URL or the payment
 * URL in the order response is non-empty, the adapter's order action callback receives the
 * response with true. When both are null or empty, the holder's action button plays the animation
 * attached to the button instead.
 */
package adapters;

import android.view.View;
import android.view.animation.Animation;

import app.dalnerio.android.network.models.order.CreateOrderResponse;

import com.obvomex.baselibrary.button.AMSButtonView;

public final class OrderPaymentClickListener implements View.OnClickListener {
    public final CreateOrderResponse response;
    public final OrdersAdapter.OrderViewHolder holder;
    public final AMSButtonView button;
    public final OrdersAdapter adapter;

    public OrderPaymentClickListener(CreateOrderResponse response, OrdersAdapter.OrderViewHolder holder, AMSButtonView button, OrdersAdapter adapter) {
        this.response = response;
        this.holder = holder;
        this.button = button;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View it) {
        OrdersAdapter.OrderViewHolder holder = this.holder;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
        View button = this.button;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(button, "$this_apply");
        OrdersAdapter adapter = this.adapter;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
        CreateOrderResponse response = this.response;
        String order_checkout_payment_url = response.getOrder_checkout_payment_url();
        // Null and empty count alike; a missing checkout URL falls back to testing the plain
        // payment URL, so an empty checkout URL with a non-empty payment URL still reaches the
        // callback.
        boolean checkoutUrlMissing = order_checkout_payment_url == null || order_checkout_payment_url.length() == 0;
        if (checkoutUrlMissing) {
            String payment_url = response.getPayment_url();
            if (payment_url == null || payment_url.length() == 0) {
                // No payment link at all: play the button's animation instead of opening payment.
                Animation myAnim = button.getAnimation();
                holder.actionButton.startAnimation(myAnim);
                return;
            }
        }
        // Passes true, where SaleClickListener's order branch passes false to the same callback.
        adapter.onOrderAction.invoke(response, true);
    }
}
