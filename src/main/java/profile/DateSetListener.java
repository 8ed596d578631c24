package profile;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hands the picked date to the callback as day/month/year text.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Function1 dateSetCallback;

    public DateSetListener(Function1 function1Callback) {
        this.dateSetCallback = function1Callback;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Function1 function1Callback = this.dateSetCallback;
        Intrinsics.checkNotNullParameter(function1Callback, "$onDateSet");
        // DatePicker months start at 0, so one is added; e.g. 5, 0, 2024 gives "5/ 1/ 2024", with
        // a space after each slash.
        function1Callback.invoke(dayOfMonth + "/ " + (month + 1) + "/ " + year);
    }
}
