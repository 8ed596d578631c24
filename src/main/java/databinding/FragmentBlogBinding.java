/*
 * Wraps the inflated fragment_blog tree and keeps its title bar, two image views and post list
 * view in fields found once, so callers reach them without repeated searches. The inflate
 * overloads build the tree and pass it to bind. bind casts the root to LinearLayout and runs the
 * constructor's lookups. getRoot returns that same root for attaching to a fragment.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_blog. */
public final class FragmentBlogBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final ImageView ivList;
    public final ImageView ivGrid;
    public final AMSPostListView postListView;

    /**
     * Each lookup searches the root and its descendants by id; an id missing from the layout
     * leaves its final field null for the binding's lifetime.
     */
    private FragmentBlogBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        ivList = rootView.findViewById(R.id.iv_list);
        ivGrid = rootView.findViewById(R.id.iv_grid);
        postListView = rootView.findViewById(R.id.post_list_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentBlogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBlogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBlogBinding bind(View rootView) {
        return new FragmentBlogBinding((LinearLayout) rootView);
    }
}
