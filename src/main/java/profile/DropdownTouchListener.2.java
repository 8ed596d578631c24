package profile;

import android.view.MotionEvent;
import android.view.View;

import auth.BaseFragment;
import databinding.CartBinding2;

/**
 * Any touch on the country field focuses it and opens its dropdown.
 */
public final class DropdownTouchListener implements View.OnTouchListener {

    @Override
    public final boolean onTouch(View v, MotionEvent motionEvent) {
        int i = CartOptionsFragment.DEFAULT_INDEX;
        BaseFragment fragment = this.fragment;
        ik.Intrinsics.checkNotNullParameter(fragment, "this$0");
        ((CartBinding2) fragment.getBinding()).countryField.requestFocus();
        ((CartBinding2) fragment.getBinding()).countryField.showDropDown();
        // Returning true consumes the touch, so the field gets no normal touch handling.
        return true;
    }

    final public CartOptionsFragment fragment;

    public DropdownTouchListener(CartOptionsFragment fragment) {
        this.fragment = fragment;
    }

}
