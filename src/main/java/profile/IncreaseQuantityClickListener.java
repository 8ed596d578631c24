/*
 * Handles the plus icon for a dashboard product. It adds one to the parsed quantity text and, if
 * that stays within the product's stock quantity, sends it to DashboardFragment.addToCart and
 * updates the text. Past stock it only plays the error animation on the given layout; the
 * RecyclerView is used just for its Context.
 */
package profile;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class IncreaseQuantityClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int valueOf = Integer.parseInt(((TextView) quantityText.element).getText().toString()) + 1;
        Integer stock_quantity = product.getStock_quantity();
        // A product with a null stock_quantity makes checkNotNull throw, so every product this
        // listener serves needs a stock count.
        kotlin.jvm.internal.Intrinsics.checkNotNull(stock_quantity);
        // With stock 5, text "5" gives 6 and plays the animation; text "4" gives 5, which is
        // accepted.
        if (valueOf > stock_quantity.intValue()) {
            Animation animation = AnimationUtils.loadAnimation(recyclerView.getContext(), R.anim.error_animation);
            layout.startAnimation(animation);
        } else {
            DashboardFragment.addToCart(fragment, product, valueOf);
            ((TextView) quantityText.element).setText(String.valueOf(valueOf));
        }
    }

    final public ObjectRef quantityText;
    final public DashboardFragment fragment;
    final public RelativeLayout layout;
    final public RecyclerView recyclerView;
    final public Value product;

    public IncreaseQuantityClickListener(ObjectRef quantityText, Value product, RecyclerView recyclerView, RelativeLayout layout, DashboardFragment fragment) {
        this.quantityText = quantityText;
        this.product = product;
        this.recyclerView = recyclerView;
        this.layout = layout;
        this.fragment = fragment;
    }

}
