/*
 * Holds the views of the edit-profile screen under a ConstraintLayout root: a title bar, a save
 * button, email, first-name and last-name text inputs, layouts for the two name fields, and a
 * progress bar. The public constructor only stores the references it is passed, so callers supply
 * them by position and nothing is checked. getRoot returns the stored root.
 */
package databinding;

import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding of layout fragment_edit_profile; the fragment looks the views up and builds it. */
public final class FragmentEditProfileBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AMSTitleBar titleBar;
    public final AppCompatButton btnSave;
    public final TextInputEditText etEmail;
    public final TextInputEditText etFirstName;
    public final TextInputEditText etLastName;
    public final ProgressBar progressBar;
    public final TextInputLayout tilFirstName;
    public final TextInputLayout tilLastName;

    /**
     * Several parameters share a type, so swapping etFirstName and etLastName, or tilFirstName and
     * tilLastName, still compiles but binds the wrong views.
     */
    public FragmentEditProfileBinding(ConstraintLayout rootView, AMSTitleBar titleBar, AppCompatButton btnSave, TextInputEditText etEmail, TextInputEditText etFirstName, TextInputEditText etLastName, ProgressBar progressBar, TextInputLayout tilFirstName, TextInputLayout tilLastName) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.btnSave = btnSave;
        this.etEmail = etEmail;
        this.etFirstName = etFirstName;
        this.etLastName = etLastName;
        this.progressBar = progressBar;
        this.tilFirstName = tilFirstName;
        this.tilLastName = tilLastName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
