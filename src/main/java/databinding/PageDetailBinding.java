/*
 * Binds the page detail screen: inside a LinearLayout root it holds a title bar, a PageListView, a
 * FrameLayout list container, a progress bar and a timeout image. Fields are filled once in the
 * constructor, which every path reaches through bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import app.pagelist.ui.PageListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout page_detail. */
public final class PageDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final PageListView pageList;
    public final FrameLayout listContainer;
    public final ProgressBar progressBar;
    public final ImageView ivTimeout;

    private PageDetailBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        pageList = rootView.findViewById(R.id.page_list);
        listContainer = rootView.findViewById(R.id.list_container);
        progressBar = rootView.findViewById(R.id.progress_bar);
        ivTimeout = rootView.findViewById(R.id.iv_timeout);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static PageDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static PageDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params; the view joins it only below, and only when asked.
        View root = inflater.inflate(R.layout.page_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PageDetailBinding bind(View rootView) {
        // A root that is not a LinearLayout fails this cast with ClassCastException.
        return new PageDetailBinding((LinearLayout) rootView);
    }
}
