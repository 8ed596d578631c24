package profile;

import android.os.Bundle;
import android.view.View;

import auth.BaseFragment;

/**
 * Dispatches a click to one of several screens chosen by action; target must be the matching type
 * for that action or the cast throws ClassCastException.
 */
public final class OpenScreenClickListener implements View.OnClickListener {
    /**
     * Both fields are set once, in the constructor.
     */
    public final int action;
    public final Object target;

    public OpenScreenClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Any action other than 0, 1 or 2 falls through the switch and does nothing.
        switch (action) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                ShippingDetailsFragment shippingDetailsFragment = new ShippingDetailsFragment();
                Bundle bundle = new Bundle();
                // Carries the cart flag forward so the shipping screen knows where it was opened
                // from.
                bundle.putBoolean("from_cart_screen", addressFragment.fromCartScreen);
                shippingDetailsFragment.setArguments(bundle);
                addressFragment.navigateTo(shippingDetailsFragment);
                // Each case returns, so control never falls into the next case.
                return;
            case 1:
                // The cart is opened first; the bottom bar is hidden afterwards.
                ProductDetailFragment productDetailFragment = (ProductDetailFragment) target;
                productDetailFragment.navigateTo(new CartFragment());
                View bottomView = productDetailFragment.getBinding().bottomView.getRoot();
                // The bottom bar is hidden after moving to the cart so it does not
                // overlap that screen.
                bottomView.setVisibility(View.GONE);
                return;
            case 2:
                // After the cast checks the type, only navigateTo is needed, so the base type is
                // enough.
                BaseFragment transactionFragment = (TransactionFragment) target;
                transactionFragment.navigateTo(new DashboardFragment());
                return;
        }
    }
}
