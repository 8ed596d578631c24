/*
 * Gives typed access to the page list item layout: a LinearLayout root, also exposed as
 * pageLayout, and the page name text. Both inflate overloads end in bind, which casts the root and
 * fills the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout layout_item_page. */
public final class LayoutItemPageBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout pageLayout;
    public final TextView tvPageName;

    private LayoutItemPageBinding(LinearLayout rootView) {
        this.rootView = rootView;
        pageLayout = rootView;
        tvPageName = rootView.findViewById(R.id.tv_page_name);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemPageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The one-argument overload arrives here with a null parent and no attach; passing true with a
     * null parent fails at addView.
     */
    public static LayoutItemPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemPageBinding bind(View rootView) {
        return new LayoutItemPageBinding((LinearLayout) rootView);
    }
}
