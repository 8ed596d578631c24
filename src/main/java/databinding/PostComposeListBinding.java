/*
 * Binds the post list layout: two ImageViews, ivList and ivGrid, and an AMSPostListView under a
 * LinearLayout root. inflate builds the tree and hands it to bind, which casts the root and looks
 * up each view once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.custompost.AMSPostListView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout post_compose_list. */
public final class PostComposeListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivList;
    public final ImageView ivGrid;
    public final AMSPostListView postListView;

    private PostComposeListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivList = rootView.findViewById(R.id.iv_list);
        ivGrid = rootView.findViewById(R.id.iv_grid);
        postListView = rootView.findViewById(R.id.post_list_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PostComposeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PostComposeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Each call inflates a fresh view tree; attaching is deferred to the addView below.
        View root = inflater.inflate(R.layout.post_compose_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PostComposeListBinding bind(View rootView) {
        return new PostComposeListBinding((LinearLayout) rootView);
    }
}
