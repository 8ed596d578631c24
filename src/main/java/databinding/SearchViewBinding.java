/*
 * Binds the search screen layout: a title bar and a RecyclerView under a LinearLayout root.
 * inflate creates the tree and delegates to bind, which casts the root and runs both lookups once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout search_view. */
public final class SearchViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBarPosts;
    public final RecyclerView rvSearch;

    private SearchViewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBarPosts = rootView.findViewById(R.id.title_bar_posts);
        rvSearch = rootView.findViewById(R.id.rv_search);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // If attachToParent is true and parent is null, the addView call below throws.
        View root = inflater.inflate(R.layout.search_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchViewBinding bind(View rootView) {
        return new SearchViewBinding((LinearLayout) rootView);
    }
}
