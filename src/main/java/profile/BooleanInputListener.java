/*
 * Passes each checked-state change of a CompoundButton to a Kotlin callback as the text "true" or
 * "false" instead of a boolean.
 */
package profile;

import android.widget.CompoundButton;

import kotlin.jvm.functions.Function1;

public final class BooleanInputListener implements CompoundButton.OnCheckedChangeListener {
    public final Function1 dataInputCallback;

    public BooleanInputListener(Function1 dataInputCallback) {
        this.dataInputCallback = dataInputCallback;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        dataInputCallback.invoke(String.valueOf(isChecked));
    }
}
