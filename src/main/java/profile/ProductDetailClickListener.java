/*
 * Decides what the detail screen's add-to-cart button does. A variable product with variation
 * attributes is validated first and added only if validation passes. An external product with a
 * non-empty URL opens that URL in WebViewFragment. Anything else goes straight to
 * addVariableProductToCart. isActionable is final, so a new listener is needed for the button to
 * change state.
 */
package profile;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.asyncDashboard.Value;

import java.util.Collection;

/**
 * Handles the add-to-cart button on the product detail screen; nothing happens unless isActionable
 * is true.
 */
public final class ProductDetailClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        if (isActionable) {
            // The attribute list is fetched before the variable-product test, so it is read for
            // every product.
            Collection attributes = fragment.getViewModel().getVariationOnlyAttributes();
            // Variable products need every attribute chosen; on failure the button shakes and a
            // toast appends the attribute name held in result's second value.
            if (fragment.getVariableProduct() && !attributes.isEmpty()) {
                kotlin.Triple<Boolean, String, java.util.ArrayList<kotlin.Pair<String, String>>> result = fragment.getViewModel().validateAttributes(fragment.requireContext());
                if (result.getFirst()) {
                    fragment.addVariableProductToCart(product);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.error_animation);
                    fragment.getBinding().btnAddCart.startAnimation(animation);
                    es.dmoral.toasty.Toasty.error(fragment.requireContext(), fragment.getString(R.string.variation_data_empty) + result.getSecond()).show();
                }
            } else if ("external".equals(fragment.getViewModel().getProduct().getType()) && fragment.getViewModel().getProduct().getExternal_url().length() > 0) {
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", fragment.getViewModel().getProduct().getExternal_url());
                webViewFragment.setArguments(bundle);
                fragment.navigateTo(webViewFragment);
            } else {
                // Simple products, and variable products with no variation attributes, also go
                // through addVariableProductToCart.
                fragment.addVariableProductToCart(product);
            }
        }
    }

    final public boolean isActionable;
    final public ProductDetailFragment fragment;
    final public Value product;

    public ProductDetailClickListener(boolean isActionable, ProductDetailFragment fragment, Value product) {
        this.isActionable = isActionable;
        this.fragment = fragment;
        this.product = product;
    }

}
