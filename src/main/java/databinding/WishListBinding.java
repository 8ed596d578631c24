package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_wish_list. */
public final class WishListBinding implements ViewBinding {
    private final LinearLayout rootView;

    private WishListBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WishListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WishListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wish_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WishListBinding bind(View rootView) {
        return new WishListBinding((LinearLayout) rootView);
    }
}
