/*
 * Does the same first add-to-cart switch for the product detail screen. It hides the add-to-cart
 * image, shows the quantity text as 1 with the plus and minus images, and sends a quantity of 1
 * through ProductDetailFragment.updateCartItem. Unlike the dashboard listener, it holds the views
 * directly instead of through ObjectRef holders.
 */
package profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dalnerio.android.network.models.asyncDashboard.Value;

public final class AddToCartViewClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        ProductDetailFragment fragment = this.fragment;
        Value item = this.item;
        View ivAddToCart = addToCartView;
        ivAddToCart.setVisibility(8);
        TextView tvProductCartQuantity = quantityView;
        tvProductCartQuantity.setVisibility(0);
        tvProductCartQuantity.setText("1");
        View ivPlus = plusView;
        ivPlus.setVisibility(0);
        View ivMinus = minusView;
        ivMinus.setVisibility(0);
        // The quantity 1 sent here matches the text just set on tvProductCartQuantity. 8 and 0
        // above are View.GONE and View.VISIBLE.
        ProductDetailFragment.updateCartItem(fragment, item, 1);
    }

    final public ImageView addToCartView;
    final public TextView quantityView;
    final public ImageView plusView;
    final public ImageView minusView;
    final public ProductDetailFragment fragment;
    final public Value item;

    public AddToCartViewClickListener(ImageView addToCartView, ImageView plusView, ImageView minusView, TextView quantityView, Value item, ProductDetailFragment fragment) {
        this.addToCartView = addToCartView;
        this.quantityView = quantityView;
        this.plusView = plusView;
        this.minusView = minusView;
        this.fragment = fragment;
        this.item = item;
    }

}
