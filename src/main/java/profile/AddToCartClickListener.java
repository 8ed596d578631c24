/*
 * Handles the first tap on a dashboard product's add-to-cart icon. It hides that icon, shows the
 * quantity text set to 1 along with the plus and minus icons, then records a quantity of 1 through
 * DashboardFragment.addToCart. In setVisibility, 8 is View.GONE and 0 is View.VISIBLE. The views
 * arrive in ObjectRef holders, so each click acts on whatever view each holder's element points to
 * at that moment.
 */
package profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dalnerio.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class AddToCartClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ObjectRef addToCart = addToCartView;
        ObjectRef quantityText = this.quantityText;
        ObjectRef addQuantity = addQuantityView;
        ObjectRef deleteQuantity = deleteQuantityView;
        DashboardFragment fragment = this.fragment;
        Value product = this.product;
        ((ImageView) addToCart.element).setVisibility(8);
        ((TextView) quantityText.element).setVisibility(0);
        ((TextView) quantityText.element).setText("1");
        ((ImageView) addQuantity.element).setVisibility(0);
        ((ImageView) deleteQuantity.element).setVisibility(0);
        // The cart update runs after the views switch, so the quantity text already reads 1. The
        // quantity passed here must match that text, because the increase and decrease listeners
        // parse it.
        DashboardFragment.addToCart(fragment, product, 1);
    }

    final public ObjectRef addToCartView;
    final public ObjectRef addQuantityView;
    final public ObjectRef deleteQuantityView;
    final public ObjectRef quantityText;
    final public DashboardFragment fragment;
    final public Value product;

    public AddToCartClickListener(Value product, DashboardFragment fragment, ObjectRef addToCartView, ObjectRef quantityText, ObjectRef addQuantityView, ObjectRef deleteQuantityView) {
        this.addToCartView = addToCartView;
        this.quantityText = quantityText;
        this.addQuantityView = addQuantityView;
        this.deleteQuantityView = deleteQuantityView;
        this.fragment = fragment;
        this.product = product;
    }

}
