/*
 * Stores a title bar, a ComposeView and a ProgressBar that the caller has already found, with a
 * ConstraintLayout as root. No inflation or lookup happens here: the constructor copies its four
 * arguments into final fields, and getRoot returns the root it was given, so the binding reflects
 * exactly the references passed in.
 */
package databinding;

import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/** View binding of layout fragment_edit_profile_compose; the fragment looks the views up and builds it. */
public final class FragmentEditProfileComposeBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final AMSTitleBar titleBar;
    public final ComposeView composeView;
    public final ProgressBar progressBar;

    public FragmentEditProfileComposeBinding(ConstraintLayout rootView, AMSTitleBar titleBar, ComposeView composeView, ProgressBar progressBar) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.composeView = composeView;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
