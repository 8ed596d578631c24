/*
 * Wraps the blog category item layout in fields found by id once: a FrameLayout root, a CardView,
 * an AmsComposeView used as the background, and the category label. The inflate overloads create
 * the views and pass them to bind, which casts the root and runs the lookups; bind alone wraps a
 * view inflated elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.obvomex.baselibrary.composeview.AmsComposeView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout layout_item_blog_categories. */
public final class LayoutItemBlogCategoriesBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout container;
    public final CardView cvImage;
    public final AmsComposeView acvCategoryBg;
    public final TextView tvCategory;

    private LayoutItemBlogCategoriesBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // container aliases the root frame, so no separate lookup is made for it.
        container = rootView;
        cvImage = rootView.findViewById(R.id.cv_image);
        acvCategoryBg = rootView.findViewById(R.id.acv_category_bg);
        tvCategory = rootView.findViewById(R.id.tv_category);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayoutItemBlogCategoriesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItemBlogCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_blog_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast throws ClassCastException if the given view is not a FrameLayout, so bind only fits
     * this layout's root.
     */
    public static LayoutItemBlogCategoriesBinding bind(View rootView) {
        return new LayoutItemBlogCategoriesBinding((FrameLayout) rootView);
    }
}
