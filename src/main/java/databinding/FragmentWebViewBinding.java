/*
 * Holds the inflated fragment_web_view tree: a LinearLayout root with two title bars, one generic
 * and one web-view specific, a TextView under id rl_free_plan, an Android WebView and a progress
 * bar. inflate and bind share one path into the private constructor, which finds each child once
 * by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_web_view. */
public final class FragmentWebViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar homeHeader;
    public final AMSWebViewTitleBar webTitleBar;
    /**
     * Typed TextView, so whatever view carries rl_free_plan must be a TextView or subclass, or
     * binding throws ClassCastException.
     */
    public final TextView rlFreePlan;
    public final WebView webView;
    public final ProgressBar progressBar;

    private FragmentWebViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        homeHeader = rootView.findViewById(R.id.home_header);
        webTitleBar = rootView.findViewById(R.id.web_title_bar);
        rlFreePlan = rootView.findViewById(R.id.rl_free_plan);
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Parent only lends layout parameters here; the root joins it through addView below, and
        // only when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWebViewBinding bind(View rootView) {
        return new FragmentWebViewBinding((LinearLayout) rootView);
    }
}
