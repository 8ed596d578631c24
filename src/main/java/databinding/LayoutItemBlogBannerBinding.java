/*
 * Holds typed references to the views of the blog banner item layout, looked up by id once so
 * callers skip repeated searches. A binding comes from inflate, which builds the views, or from
 * bind, which wraps a view that already exists; both paths end in the private constructor.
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

/** View binding of layout layout_item_blog_banner. */
public final class LayoutItemBlogBannerBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final ImageView ivBlog;
    public final TextView tvBlogTitle;
    public final TextView tvBlogDate;

    private LayoutItemBlogBannerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The root and container are the same LinearLayout object under two names.
        container = rootView;
        ivBlog = rootView.findViewById(R.id.iv_blog);
        tvBlogTitle = rootView.findViewById(R.id.tv_blog_title);
        tvBlogDate = rootView.findViewById(R.id.tv_blog_date);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemBlogBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItemBlogBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params and is never attached here; attaching happens
        // below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_blog_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemBlogBannerBinding bind(View rootView) {
        return new LayoutItemBlogBannerBinding((LinearLayout) rootView);
    }
}
