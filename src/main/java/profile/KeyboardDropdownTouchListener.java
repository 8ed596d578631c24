package profile;

import android.view.MotionEvent;
import android.view.View;

import auth.BaseFragment;
import databinding.CartBinding2;
import ik.BooleanRef;

/**
 * Opens the state dropdown on touch; whether the touch is consumed comes from the shared flag.
 */
public final class KeyboardDropdownTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        int i = CartOptionsFragment.DEFAULT_INDEX;
        BaseFragment fragment = this.fragment;
        ik.Intrinsics.checkNotNullParameter(fragment, "this$0");
        BooleanRef disableStateFieldKeyboard = disableKeyboard;
        ik.Intrinsics.checkNotNullParameter(disableStateFieldKeyboard, "$disableStateFieldKeyboard");
        ((CartBinding2) fragment.getBinding()).stateField.requestFocus();
        ((CartBinding2) fragment.getBinding()).stateField.showDropDown();
        // Read on every touch, so a later change to the flag takes effect without a new listener.
        return disableStateFieldKeyboard.element;
    }

    final public BooleanRef disableKeyboard;
    final public CartOptionsFragment fragment;

    public KeyboardDropdownTouchListener(CartOptionsFragment fragment, BooleanRef disableKeyboard) {
        this.fragment = fragment;
        this.disableKeyboard = disableKeyboard;
    }

}
