/*
 * Each touch on the billing state field focuses it and opens its drop-down list. A shared
 * BooleanRef decides whether the touch is consumed.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;

import databinding.FragmentBillingDetailsBinding;
import kotlin.jvm.internal.Ref;

public final class BillingStateTouchListener implements View.OnTouchListener {
    public final BillingDetailsFragment owner;
    public final Ref.BooleanRef disableStateFieldKeyboard;

    public BillingStateTouchListener(BillingDetailsFragment billingDetailsFragment, Ref.BooleanRef booleanRef) {
        this.owner = billingDetailsFragment;
        this.disableStateFieldKeyboard = booleanRef;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ((FragmentBillingDetailsBinding) this.owner.getBinding()).tvState.requestFocus();
        ((FragmentBillingDetailsBinding) this.owner.getBinding()).tvState.showDropDown();
        // The flag is read on every touch, so changes made through the shared BooleanRef after
        // construction take effect. True consumes the event and false lets the field's own
        // handling, such as the keyboard, run.
        return this.disableStateFieldKeyboard.element;
    }
}
