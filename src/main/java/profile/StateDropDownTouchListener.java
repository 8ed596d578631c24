/*
 * Each touch on an address state field focuses that field and shows its drop-down. Whether the
 * touch is consumed depends on the state data held by the fragment's AddressViewModel. That data
 * is read as a pair: a text first and a collection of states second.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.dalnerio.android.network.models.countries.State;
import app.dalnerio.viewmodel.AddressViewModel;

import java.util.Collection;

public final class StateDropDownTouchListener implements View.OnTouchListener {
    public final CheckoutFieldEditorFragment owner;
    public final AutoCompleteTextView view;

    public StateDropDownTouchListener(AutoCompleteTextView autoCompleteTextView, CheckoutFieldEditorFragment addressFormFragment) {
        this.view = autoCompleteTextView;
        this.owner = addressFormFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.view.requestFocus();
        this.view.showDropDown();
        // When the first part of the pair is empty text, the touch is always consumed, whatever
        // the state list holds. For example, ("", null) returns true, while a non-empty first part
        // with an empty list returns false.
        int length = ((CharSequence) ((AddressViewModel) this.owner.getViewModel()).getStatesData().getFirst()).length();
        if (length != 0) {
            Collection<State> states = (Collection) ((AddressViewModel) this.owner.getViewModel()).getStatesData().getSecond();
            // Without a state list the touch is not consumed, so the keyboard can open
            if (states == null || states.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
