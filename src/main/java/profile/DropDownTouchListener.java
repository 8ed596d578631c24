package profile;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Opens the suggestions list on any touch instead of waiting for typed text.
 */
public final class DropDownTouchListener implements View.OnTouchListener {
    public final AutoCompleteTextView dropDownView;

    public DropDownTouchListener(AutoCompleteTextView autoCompleteTextView) {
        this.dropDownView = autoCompleteTextView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AutoCompleteTextView autoCompleteTextView = this.dropDownView;
        autoCompleteTextView.requestFocus();
        autoCompleteTextView.showDropDown();
        // Returning true consumes the touch, so the view's own touch handling does not run.
        return true;
    }
}
