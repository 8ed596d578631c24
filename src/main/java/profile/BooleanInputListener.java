package profile;

import android.widget.CompoundButton;

import functions.Function1Callback;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the switch state on as the text "true" or "false", since the callback takes strings.
 */
public final class BooleanInputListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1Callback dataInputCallback;

    public BooleanInputListener(DataInputHost dataInputHost) {
        this.dataInputCallback = dataInputHost;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int dialogDefault = ConfirmDialogFragment.DEFAULT_VALUE;
        Function1Callback function1Callback = this.dataInputCallback;
        Intrinsics.checkNotNullParameter(function1Callback, "$onDataInput");
        function1Callback.invoke(String.valueOf(isChecked));
    }
}
