/*
 * Each touch on the billing country field focuses it and opens its suggestion list. The touch is
 * consumed because the method returns true, so the view's own touch handling does not run.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;

import databinding.FragmentBillingDetailsBinding;

public final class BillingCountryTouchListener implements View.OnTouchListener {
    public final BillingDetailsFragment owner;

    public BillingCountryTouchListener(BillingDetailsFragment billingDetailsFragment) {
        this.owner = billingDetailsFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ((FragmentBillingDetailsBinding) this.owner.getBinding()).tvCountry.requestFocus();
        ((FragmentBillingDetailsBinding) this.owner.getBinding()).tvCountry.showDropDown();
        // OnTouchListener gets every event of a gesture (down, moves, up), so focus and the
        // drop-down are requested again on each one.
        return true;
    }
}
