/*
 * Turns every touch on the shipping country field, down and up alike, into focusing the binding's
 * tvCountry and showing its dropdown. Returning true consumes each event, so the view's own
 * onTouchEvent handling never runs for this field.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;

import auth.BaseFragment;
import databinding.FragmentShippingDetailsBinding;

public final class ShippingCountryTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        BaseFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        ((FragmentShippingDetailsBinding) fragment.getBinding()).getTvCountry().requestFocus();
        ((FragmentShippingDetailsBinding) fragment.getBinding()).getTvCountry().showDropDown();
        return true;
    }

    final public ShippingDetailsFragment fragment;

    public ShippingCountryTouchListener(ShippingDetailsFragment fragment) {
        this.fragment = fragment;
    }

}
