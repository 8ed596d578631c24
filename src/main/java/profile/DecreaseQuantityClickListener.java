package profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dalnerio.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * Lowers the quantity by one; at zero the add button comes back.
 */
public final class DecreaseQuantityClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ObjectRef quantityText = this.quantityText;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(quantityText, "$quantityText");
        DashboardFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        Value product = this.product;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "$product");
        ObjectRef addToCart = addToCartView;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addToCart, "$addToCart");
        ObjectRef addQuantity = this.addQuantity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(addQuantity, "$addQuantity");
        ObjectRef deleteQuantity = this.deleteQuantity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(deleteQuantity, "$deleteQuantity");
        int valueOf = Integer.parseInt(((TextView) quantityText.element).getText().toString()) - 1;
        // Above zero the cart is updated before the label, as in the increase listener.
        if (valueOf > 0) {
            DashboardFragment.addToCart(fragment, product, valueOf);
            ((TextView) quantityText.element).setText(String.valueOf(valueOf));
        } else if (valueOf == 0) {
            ((TextView) quantityText.element).setVisibility(8);
            ((ImageView) addToCart.element).setVisibility(0);
            ((ImageView) addQuantity.element).setVisibility(8);
            ((ImageView) deleteQuantity.element).setVisibility(8);
            DashboardFragment.addToCart(fragment, product, valueOf);
        }
    }

    final public ObjectRef addToCartView;
    final public ObjectRef quantityText;
    final public ObjectRef addQuantity;
    final public ObjectRef deleteQuantity;
    final public DashboardFragment fragment;
    final public Value product;

    public DecreaseQuantityClickListener(Value product, DashboardFragment fragment, ObjectRef quantityText, ObjectRef addToCartView, ObjectRef addQuantity, ObjectRef deleteQuantity) {
        this.quantityText = quantityText;
        this.fragment = fragment;
        this.product = product;
        this.addToCartView = addToCartView;
        this.addQuantity = addQuantity;
        this.deleteQuantity = deleteQuantity;
    }

}
