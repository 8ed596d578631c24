/*
 * Binds fragment_order_status: a title bar, TextViews under tv_status and tv_timer, a WebView and
 * a ProgressBar, all under a LinearLayout root. inflate builds the tree and hands it to bind,
 * which casts the root to LinearLayout and constructs the binding. The private constructor finds
 * the five children by id once. The binding only keeps references and configures none of the
 * views, the WebView included.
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

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_order_status. */
public final class FragmentOrderStatusBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvStatus;
    public final TextView tvTimer;
    public final WebView webView;
    public final ProgressBar progressBar;

    private FragmentOrderStatusBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        tvStatus = rootView.findViewById(R.id.tv_status);
        tvTimer = rootView.findViewById(R.id.tv_timer);
        webView = rootView.findViewById(R.id.web_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOrderStatusBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOrderStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is split from inflating: the inflater does not attach here, and the addView
        // below adds the root to parent only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.fragment_order_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderStatusBinding bind(View rootView) {
        return new FragmentOrderStatusBinding((LinearLayout) rootView);
    }
}
