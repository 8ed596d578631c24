/*
 * Binds the change-password layout, whose root is a FrameLayout holding a title bar, three text
 * input layouts each paired with its edit field, a save button and a progress bar. bind casts the
 * root, and the constructor resolves each id once, so screens read the fields instead of searching
 * the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout change_password. */
public final class ChangePasswordBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AMSTitleBar titleBar;
    /**
     * Each TextInputLayout and its TextInputEditText are separate fields. The layout carries
     * things such as error text, and the edit field holds the entered text.
     */
    public final TextInputLayout oldPasswordLayout;
    public final TextInputEditText oldPasswordInput;
    public final TextInputLayout newPasswordLayout;
    public final TextInputEditText newPasswordInput;
    public final TextInputLayout confirmPasswordLayout;
    public final TextInputEditText confirmPasswordInput;
    public final AMSButtonView saveButton;
    public final ProgressBar progressBar;

    private ChangePasswordBinding(FrameLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        oldPasswordLayout = rootView.findViewById(R.id.old_password_layout);
        oldPasswordInput = rootView.findViewById(R.id.old_password_input);
        newPasswordLayout = rootView.findViewById(R.id.new_password_layout);
        newPasswordInput = rootView.findViewById(R.id.new_password_input);
        confirmPasswordLayout = rootView.findViewById(R.id.confirm_password_layout);
        confirmPasswordInput = rootView.findViewById(R.id.confirm_password_input);
        saveButton = rootView.findViewById(R.id.save_button);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ChangePasswordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChangePasswordBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated detached and is added to parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.change_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChangePasswordBinding bind(View rootView) {
        // A root of any other type throws ClassCastException here.
        return new ChangePasswordBinding((FrameLayout) rootView);
    }
}
