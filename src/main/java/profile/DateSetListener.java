/*
 * Turns a date chosen in a DatePickerDialog into day/month/year text and hands it to a Kotlin
 * callback.
 */
package profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 dateSetCallback;

    public DateSetListener(Function1 dateSetCallback) {
        this.dateSetCallback = dateSetCallback;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1: day 7 with month 0 gives "7/ 1/ " and then
        // the year, with a space after each slash.
        dateSetCallback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
}
