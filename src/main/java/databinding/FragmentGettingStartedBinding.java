/*
 * Binds fragment_getting_started, whose RelativeLayout root holds a progress bar, a continue
 * button and a skip TextView. inflate creates that tree and forwards it to bind, which casts the
 * root to RelativeLayout before the private constructor finds the three children by id. getRoot
 * returns the root typed as RelativeLayout, so callers need no cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.obvomex.baselibrary.button.AMSButtonView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_getting_started. */
public final class FragmentGettingStartedBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ProgressBar progressBar;
    public final AMSButtonView btnContinue;
    public final TextView tvSkip;

    /**
     * An id not present in the inflated tree leaves the matching field null, since the fields are
     * final and assigned only here.
     */
    private FragmentGettingStartedBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        progressBar = rootView.findViewById(R.id.progress_bar);
        btnContinue = rootView.findViewById(R.id.btn_continue);
        tvSkip = rootView.findViewById(R.id.tv_skip);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FragmentGettingStartedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGettingStartedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_getting_started, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGettingStartedBinding bind(View rootView) {
        return new FragmentGettingStartedBinding((RelativeLayout) rootView);
    }
}
