/*
 * Binds the recent blog card layout, whose root is a CardView that is also exposed as cardView.
 * Inside the card are an AmsComposeView, an image, and title and date texts. inflate builds the
 * card and passes it to bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.obvomex.baselibrary.composeview.AmsComposeView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout recent_blog. */
public final class RecentBlogBinding implements ViewBinding {
    private final CardView rootView;
    public final CardView cardView;
    public final AmsComposeView compView;
    public final ImageView ivRecentBlog;
    public final TextView tvRecentBlogTitle;
    public final TextView tvRecentBlogDate;

    private RecentBlogBinding(CardView rootView) {
        this.rootView = rootView;
        // cardView and the root are the same CardView object.
        cardView = rootView;
        compView = rootView.findViewById(R.id.comp_view);
        ivRecentBlog = rootView.findViewById(R.id.iv_recent_blog);
        tvRecentBlogTitle = rootView.findViewById(R.id.tv_recent_blog_title);
        tvRecentBlogDate = rootView.findViewById(R.id.tv_recent_blog_date);
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    public static RecentBlogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RecentBlogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Each call inflates a new card; the parent is used only for layout params until addView
        // runs.
        View root = inflater.inflate(R.layout.recent_blog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentBlogBinding bind(View rootView) {
        // bind fails with ClassCastException unless the given view is a CardView.
        return new RecentBlogBinding((CardView) rootView);
    }
}
