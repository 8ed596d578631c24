/*
 * Runs one of three tap actions chosen by the type value: selecting a payment method, opening a
 * post list for a dashboard section, or relaying a tap to an add-to-cart icon. Owner and payload
 * are cast to the types each branch expects, and a type outside 0 to 2 does nothing.
 */
package adapters;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.List;

import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.payments.PaymentMethodResponse;

import auth.BaseFragment;

import kotlin.jvm.internal.Ref;

import profile.DashboardFragment;
import profile.PostListFragment;

public final class PaymentClickListener implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs.
    public final int type;
    public final Object owner;
    public final Object payload;

    public PaymentClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {

        switch (this.type) {
            case 0: {
                PaymentMethodsAdapter adapter = (PaymentMethodsAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                PaymentMethodResponse item = (PaymentMethodResponse) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
                String selectedId = item.getTitle();
                // A null title makes this check throw before any method changes state.
                kotlin.jvm.internal.Intrinsics.checkNotNull(selectedId);

                List<PaymentMethodResponse> payments = adapter.payments;
                // Every method whose title equals the selected one is checked and all others
                // unchecked, so methods sharing a title end up checked together.
                for (PaymentMethodResponse payment : payments) {
                    payment.setChecked(kotlin.jvm.internal.Intrinsics.areEqual(payment.getTitle(), selectedId));
                }
                // The list is redrawn with the new checks before the selection callback runs.
                adapter.notifyDataSetChanged();
                adapter.onPaymentSelected.invoke(item);
                return;
            }
            case 1: {
                BaseFragment fragment = (DashboardFragment) this.owner;
                DashboardDataItem dashboardData = (DashboardDataItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                PostListFragment postListFragment = new PostListFragment();
                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // The label is treated as HTML and reduced to plain text; a null label gives an
                // empty title.
                bundle.putString("postTitle", Html.fromHtml(label == null ? "" : label, Html.FROM_HTML_MODE_LEGACY).toString());
                postListFragment.setArguments(bundle);
                fragment.navigateTo(postListFragment);
                return;
            }
            case 2: {
                Ref.ObjectRef<ImageView> addToCart = (Ref.ObjectRef<ImageView>) this.owner;
                RelativeLayout layout = (RelativeLayout) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addToCart, "$addToCart");
                ImageView addToCartView = (ImageView) addToCart.element;
                // Visibility 0 is View.VISIBLE: a visible icon receives the click as if tapped
                // directly, otherwise the surrounding layout is disabled so it stops responding to
                // taps.
                if (addToCartView.getVisibility() == 0) {
                    ((ImageView) addToCart.element).performClick();
                } else {
                    layout.setEnabled(false);
                }
                return;
            }
        }
    }
}
