package profile;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.viewmodel.ProductDetailsViewModel;
import databinding.BottomViewBinding;

import java.util.Collection;

/**
 * Handles the add-to-cart button on the product detail screen; nothing happens unless addDataZero
 * is true.
 */
public final class ProductDetailClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        int i = ProductDetailFragment.NO_VALUE;
        ProductDetailFragment fragment = this.fragment;
        ik.Intrinsics.checkNotNullParameter(fragment, "this$0");
        Value details = product;
        ik.Intrinsics.checkNotNullParameter(details, "$details");
        if (addDataZero) {
            Collection attributes = ((ProductDetailsViewModel) fragment.getViewModel()).getAttributes2();
            // Variable products need every attribute chosen; on failure the button shakes and a
            // toast appends the message held in result.t.
            if (fragment.variableProduct && !attributes.isEmpty()) {
                uj.m_2 result = ((ProductDetailsViewModel) fragment.getViewModel()).validateAttributes(fragment.requireContext());
                if (((Boolean) result.s).booleanValue()) {
                    fragment.addVariableProductToCart(details);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.error_animation);
                    ((BottomViewBinding) fragment.getBinding()).addToCartLayout.startAnimation(animation);
                    es.dmoral.toasty.Toasty.error(fragment.requireContext(), fragment.getString(R.string.variation_data_empty) + ((String) result.t)).show();
                }
            } else if (ik.Intrinsics.areEqual(((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getType(), "external") && ((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getExternal_url().length() > 0) {
                WebViewFragment webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", ((ProductDetailsViewModel) fragment.getViewModel()).getProduct().getExternal_url());
                webViewFragment.setArguments(bundle);
                fragment.navigateTo(webViewFragment);
            } else {
                fragment.addVariableProductToCart(details);
            }
        }
    }

    final public boolean addDataZero;
    final public ProductDetailFragment fragment;
    final public Value product;

    public ProductDetailClickListener(boolean addDataZero, ProductDetailFragment fragment, Value product) {
        this.addDataZero = addDataZero;
        this.fragment = fragment;
        this.product = product;
    }

}
