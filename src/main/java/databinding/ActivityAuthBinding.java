/*
 * Data binding for a layout whose root is a FrameLayout, exposed as container. The layout has no
 * variables or observed fields, so each binding hook does nothing or answers false.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

/** Binding of layout activity_auth (no variables). */
public class ActivityAuthBinding extends ViewDataBinding {
    public final FrameLayout container;

    public ActivityAuthBinding(Object bindingComponent, View root) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reporting
        // a change.
        super(bindingComponent, root, 0);
        container = (FrameLayout) root;
    }

    @Override
    protected void executeBindings() { }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() { }
}
