/*
 * Handles the minus icon for a dashboard product. It parses the current quantity text, subtracts
 * one and sends the new quantity to DashboardFragment.addToCart. At zero it restores the
 * add-to-cart icon, hides the quantity text and both quantity icons, and still sends 0. Views come
 * through ObjectRef holders that are read on each click.
 */
package profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dalnerio.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class DecreaseQuantityClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // Non-numeric text makes parseInt throw NumberFormatException. For example, text "3" gives
        // 2, which is sent to the cart and then shown.
        int valueOf = Integer.parseInt(((TextView) quantityText.element).getText().toString()) - 1;
        // A result below zero, as from text "0", matches neither branch and changes nothing.
        if (valueOf > 0) {
            DashboardFragment.addToCart(fragment, product, valueOf);
            ((TextView) quantityText.element).setText(String.valueOf(valueOf));
        } else if (valueOf == 0) {
            ((TextView) quantityText.element).setVisibility(View.GONE);
            ((ImageView) addToCartView.element).setVisibility(View.VISIBLE);
            ((ImageView) addQuantity.element).setVisibility(View.GONE);
            ((ImageView) deleteQuantity.element).setVisibility(View.GONE);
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
