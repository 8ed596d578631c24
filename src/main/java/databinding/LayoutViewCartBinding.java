/*
 * Binds the cart overlay layout: a FrameLayout root holding a LinearLayout named clMain, an
 * AMSButtonView and a close image. inflate creates the tree and passes it to bind, which requires
 * the root to be a FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.button.AMSButtonView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout layout_view_cart. */
public final class LayoutViewCartBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout clMain;
    public final AMSButtonView btnContinue;
    public final ImageView ivClose;

    private LayoutViewCartBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Unlike the item bindings, the root is not reused here: clMain is a LinearLayout found by
        // id inside the FrameLayout root.
        clMain = rootView.findViewById(R.id.cl_main);
        btnContinue = rootView.findViewById(R.id.btn_continue);
        ivClose = rootView.findViewById(R.id.iv_close);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutViewCartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutViewCartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true, parent must not be null, because addView is called on it.
        View root = inflater.inflate(R.layout.layout_view_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutViewCartBinding bind(View rootView) {
        return new LayoutViewCartBinding((FrameLayout) rootView);
    }
}
