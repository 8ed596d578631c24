/*
 * Holds the inflated home tree, rooted in a LinearLayout: a title bar, top and bottom LinearLayout
 * containers named for ads, a SwipeRefreshLayout, a shimmer container, a timeout image, a main
 * LinearLayout container, and a container with eight social icon ImageViews. The binding resolves
 * all sixteen children once in its private constructor, reached through inflate or bind, and sets
 * no visibility, listeners or content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout home. */
public final class HomeBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final LinearLayout llAdTop;
    public final SwipeRefreshLayout swipeRefresh;
    public final ShimmerFrameLayout shimmerViewContainer;
    public final ImageView ivTimeout;
    public final LinearLayout llContainer;
    /**
     * The eight icon fields below are looked up from the root, not from llSocialIcons, so they
     * resolve wherever those ids sit in the tree.
     */
    public final LinearLayout llSocialIcons;
    public final ImageView ivFacebook;
    public final ImageView ivGoogle;
    public final ImageView ivLinkedin;
    public final ImageView ivInstagram;
    public final ImageView ivTwitter;
    public final ImageView ivPinterest;
    public final ImageView ivYoutube;
    public final ImageView ivTumblr;
    public final LinearLayout llAdBottom;

    /**
     * Lookups run in declaration order; each searches the whole tree from the root, and an absent
     * id gives null.
     */
    private HomeBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        llAdTop = rootView.findViewById(R.id.ll_ad_top);
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        shimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);
        ivTimeout = rootView.findViewById(R.id.iv_timeout);
        llContainer = rootView.findViewById(R.id.ll_container);
        llSocialIcons = rootView.findViewById(R.id.ll_social_icons);
        ivFacebook = rootView.findViewById(R.id.iv_facebook);
        ivGoogle = rootView.findViewById(R.id.iv_google);
        ivLinkedin = rootView.findViewById(R.id.iv_linkedin);
        ivInstagram = rootView.findViewById(R.id.iv_instagram);
        ivTwitter = rootView.findViewById(R.id.iv_twitter);
        ivPinterest = rootView.findViewById(R.id.iv_pinterest);
        ivYoutube = rootView.findViewById(R.id.iv_youtube);
        ivTumblr = rootView.findViewById(R.id.iv_tumblr);
        llAdBottom = rootView.findViewById(R.id.ll_ad_bottom);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is never attached by the inflater; addView does it below, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HomeBinding bind(View rootView) {
        // The given view must itself be a LinearLayout; any other root type throws
        // ClassCastException.
        return new HomeBinding((LinearLayout) rootView);
    }
}
