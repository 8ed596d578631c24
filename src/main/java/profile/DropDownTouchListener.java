/*
 * Makes any touch on an AutoCompleteTextView focus it and open its suggestion list at once,
 * without waiting for typed text.
 */
package profile;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

public final class DropDownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView view;

    public DropDownTouchListener(AutoCompleteTextView autoCompleteTextView) {
        this.view = autoCompleteTextView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.view.requestFocus();
        this.view.showDropDown();
        // Returning true consumes the event, so the view's own touch handling does not run.
        return true;
    }
}
