/*
 * Binds the custom-pages layout, a LinearLayout root with a title bar, a category list view and an
 * image view, each found by id once in the constructor. inflate and bind give the same kind of
 * binding; bind is for a view already inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.custompages.AMSCustomCategoryListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout custom_pages. */
public final class CustomPagesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final AMSCustomCategoryListView pageList;
    public final ImageView ivTimeout;

    private CustomPagesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each of these is null if the layout has no view with its id.
        titleBar = rootView.findViewById(R.id.title_bar);
        pageList = rootView.findViewById(R.id.page_list);
        ivTimeout = rootView.findViewById(R.id.iv_timeout);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CustomPagesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CustomPagesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so parent supplies only layout params unless attachToParent is true.
        View root = inflater.inflate(R.layout.custom_pages, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CustomPagesBinding bind(View rootView) {
        return new CustomPagesBinding((LinearLayout) rootView);
    }
}
