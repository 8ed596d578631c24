package profile;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Passes the switch state on as the text "true" or "false", since the callback takes strings.
 */
public final class BooleanInputListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 dataInputCallback;

    public BooleanInputListener(Function1 dataInputHost) {
        this.dataInputCallback = dataInputHost;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Function1 function1Callback = this.dataInputCallback;
        Intrinsics.checkNotNullParameter(function1Callback, "$onDataInput");
        function1Callback.invoke(String.valueOf(isChecked));
    }
}
