/*
 * Holds the inflated fragment_product_list tree, rooted in a LinearLayout, plus direct references
 * to its title bar, a product list view from the base library, a ComposeView and a progress bar.
 * Both inflate overloads end in bind, and bind ends in the private constructor, which resolves
 * every child once by id so callers never search the tree themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.compose.ui.platform.ComposeView;
import com.obvomex.baselibrary.custompost.AMSProductListComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_product_list. */
public final class FragmentProductListBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBarPosts;
    public final AMSProductListComposeView amsProductListComposeView;
    public final ComposeView cvProductList;
    public final ProgressBar progressBar;

    /**
     * Lookups search the root and all its descendants; an id the layout lacks leaves its field
     * null rather than failing.
     */
    private FragmentProductListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBarPosts = rootView.findViewById(R.id.title_bar_posts);
        amsProductListComposeView = rootView.findViewById(R.id.ams_product_list_compose_view);
        cvProductList = rootView.findViewById(R.id.cv_product_list);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentProductListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is done by addView after inflation, so attachToParent true needs a non-null
     * parent.
     */
    public static FragmentProductListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProductListBinding bind(View rootView) {
        return new FragmentProductListBinding((LinearLayout) rootView);
    }
}
