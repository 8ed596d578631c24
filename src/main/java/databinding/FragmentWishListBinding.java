/*
 * Wraps the inflated fragment_wish_list tree, whose root is a LinearLayout, and exposes only that
 * root; no child views are looked up. Callers get it from either inflate overload or from bind,
 * the latter checking only the root's type by casting.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_wish_list. */
public final class FragmentWishListBinding implements ViewBinding {
    private final LinearLayout rootView;

    private FragmentWishListBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentWishListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null because addView is called on it.
     */
    public static FragmentWishListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wish_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWishListBinding bind(View rootView) {
        return new FragmentWishListBinding((LinearLayout) rootView);
    }
}
