package profile;

import android.widget.RadioGroup;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Maps the checked radio button to the option with the same index, so options must be in the same
 * order as the group's children.
 */
public final class RadioSelectionListener implements RadioGroup.OnCheckedChangeListener {
    public final Function1 dataInputCallback;
    public final List options;

    public RadioSelectionListener(List list, Function1 optionInputHost) {
        this.dataInputCallback = optionInputHost;
        this.options = list;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        Function1 function1Callback = this.dataInputCallback;
        Intrinsics.checkNotNullParameter(function1Callback, "$onDataInput");
        List list = this.options;
        Intrinsics.checkNotNullParameter(list, "$list");
        // A cleared group passes -1, findViewById finds nothing, indexOfChild then gives -1 and
        // get throws.
        function1Callback.invoke(list.get(radioGroup.indexOfChild(radioGroup.findViewById(checkedId))));
    }
}
