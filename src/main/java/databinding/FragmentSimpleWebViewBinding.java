/*
 * Holds the inflated fragment_simple_web_view tree, whose root is a FrameLayout, and a reference
 * to the AMSSimpleWebView inside it. inflate and bind both end in the private constructor, which
 * finds that one child by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.obvomex.baselibrary.webview.AMSSimpleWebView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_simple_web_view. */
public final class FragmentSimpleWebViewBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AMSSimpleWebView simpleWebview;

    private FragmentSimpleWebViewBinding(FrameLayout rootView) {
        this.rootView = rootView;
        simpleWebview = rootView.findViewById(R.id.simple_webview);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSimpleWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is built detached and added to parent only when attachToParent is true, which then
     * requires parent to be non-null.
     */
    public static FragmentSimpleWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_simple_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSimpleWebViewBinding bind(View rootView) {
        // Unlike most bindings here the cast is to FrameLayout, so a LinearLayout root throws
        // ClassCastException.
        return new FragmentSimpleWebViewBinding((FrameLayout) rootView);
    }
}
