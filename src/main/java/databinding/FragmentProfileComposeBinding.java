/*
 * Holds the inflated fragment_profile_compose tree, a LinearLayout root with a title bar, a
 * ComposeView, a progress bar and a version label. It is created through inflate or bind, which
 * both route to the private constructor that fetches each child once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_profile_compose. */
public final class FragmentProfileComposeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final ComposeView composeView;
    public final ProgressBar progressBar;
    public final TextView tvVersionName;

    /**
     * A layout without one of these ids leaves the matching field null; no check is made here.
     */
    private FragmentProfileComposeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        composeView = rootView.findViewById(R.id.compose_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        tvVersionName = rootView.findViewById(R.id.tv_version_name);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut for inflating with no parent and no attachment, so the root gets no parent-supplied
     * layout parameters.
     */
    public static FragmentProfileComposeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProfileComposeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_profile_compose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProfileComposeBinding bind(View rootView) {
        return new FragmentProfileComposeBinding((LinearLayout) rootView);
    }
}
