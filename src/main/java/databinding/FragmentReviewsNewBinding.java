/*
 * Holds the inflated fragment_reviews_new tree: a LinearLayout root with a title bar, a
 * ComposeView under the id compose_layout, and a progress bar. All entry points, the two inflate
 * overloads and bind, end in one private constructor that runs the id lookups once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_reviews_new. */
public final class FragmentReviewsNewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final ComposeView composeLayout;
    public final ProgressBar progressBar;

    private FragmentReviewsNewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        composeLayout = rootView.findViewById(R.id.compose_layout);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentReviewsNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The view is never attached during inflation; attachToParent only triggers the later addView,
     * which needs parent to be non-null.
     */
    public static FragmentReviewsNewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_reviews_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps an already inflated tree without inflating again; its root must be a LinearLayout or
     * the cast throws ClassCastException.
     */
    public static FragmentReviewsNewBinding bind(View rootView) {
        return new FragmentReviewsNewBinding((LinearLayout) rootView);
    }
}
