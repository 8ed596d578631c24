package profile;

import android.view.MotionEvent;
import android.view.View;

import databinding.FragmentBillingBinding;
import kotlin.jvm.internal.Ref;

/**
 * Shows the billing state list on touch; the shared flag decides whether typing is allowed.
 */
public final class StateFieldTouchListener implements View.OnTouchListener {
    public final BillingDetailsFragment owner;
    public final Ref.BooleanRef disableStateFieldKeyboard;

    public StateFieldTouchListener(BillingDetailsFragment billingDetailsFragment, Ref.BooleanRef booleanRef) {
        this.owner = billingDetailsFragment;
        this.disableStateFieldKeyboard = booleanRef;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = BillingDetailsFragment.DEFAULT_INDEX;
        ((FragmentBillingBinding) this.owner.getBinding()).stateInput.requestFocus();
        ((FragmentBillingBinding) this.owner.getBinding()).stateInput.showDropDown();
        // The flag is read on each touch, so changing it after setup takes effect: true blocks the
        // keyboard, false lets it open.
        return this.disableStateFieldKeyboard.element;
    }
}
