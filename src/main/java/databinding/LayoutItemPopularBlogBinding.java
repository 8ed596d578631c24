/*
 * Binds the popular blog item layout: a LinearLayout root, also named container, with a post
 * image, a description text and a date text. inflate builds the tree and delegates to bind, so
 * both routes fill the same fields the same way.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout layout_item_popular_blog. */
public final class LayoutItemPopularBlogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final ImageView ivGridPost;
    public final TextView tvGridPostDescription;
    public final TextView tvGridDate;

    private LayoutItemPopularBlogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        container = rootView;
        // findViewById returns null when an id is absent from the inflated tree, so these fields
        // are null if the layout lacks that view.
        ivGridPost = rootView.findViewById(R.id.iv_grid_post);
        tvGridPostDescription = rootView.findViewById(R.id.tv_grid_post_description);
        tvGridDate = rootView.findViewById(R.id.tv_grid_date);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemPopularBlogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attach false and then calling addView gives the same result as attaching
     * during inflation, but returns the item's root rather than the parent.
     */
    public static LayoutItemPopularBlogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_item_popular_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemPopularBlogBinding bind(View rootView) {
        return new LayoutItemPopularBlogBinding((LinearLayout) rootView);
    }
}
