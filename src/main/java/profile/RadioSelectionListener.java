/*
 * Matches the checked button of a radio group to the option at the same position and passes that
 * option to a Kotlin callback.
 */
package profile;

import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 onOptionSelected;
    public final List options;

    public RadioSelectionListener(List options, Function1 onOptionSelected) {
        this.onOptionSelected = onOptionSelected;
        this.options = options;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The position is the button's child index, so options must follow the group's child
        // order; checking the third child sends options.get(2).
        onOptionSelected.invoke(options.get(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
    }
}
