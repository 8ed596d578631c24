/*
 * Opens the shipping state field's dropdown on touch, like the country listener, but the return
 * value comes from a shared BooleanRef. The ref is read on each event, so its owner can change
 * element later and switch whether touches are consumed.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;

import auth.BaseFragment;
import databinding.FragmentShippingDetailsBinding;
import kotlin.jvm.internal.Ref.BooleanRef;

public final class ShippingStateTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        BaseFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        BooleanRef disableStateFieldKeyboard = disableKeyboard;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(disableStateFieldKeyboard, "$disableStateFieldKeyboard");
        ((FragmentShippingDetailsBinding) fragment.getBinding()).getTvState().requestFocus();
        ((FragmentShippingDetailsBinding) fragment.getBinding()).getTvState().showDropDown();
        // true consumes the event and skips the field's own touch handling. false lets the view
        // handle the touch after the dropdown has been shown.
        return disableStateFieldKeyboard.element;
    }

    final public BooleanRef disableKeyboard;
    final public ShippingDetailsFragment fragment;

    public ShippingStateTouchListener(ShippingDetailsFragment fragment, BooleanRef disableKeyboard) {
        this.fragment = fragment;
        this.disableKeyboard = disableKeyboard;
    }

}
