/*
 * Binds fragment_gallery, which holds a title bar, a ViewPager2 with a TabLayout, an ImageView
 * under cv_cancel and a RecyclerView of product images. The private constructor resolves the child
 * views once and keeps them in final fields, so later access costs no search. Instances come from
 * inflate, which creates the tree and delegates to bind, or from bind on a tree inflated
 * elsewhere. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_gallery. */
public final class FragmentGalleryBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final ViewPager2 viewPager;
    public final ImageView cvCancel;
    public final TabLayout tabLayout;
    public final RecyclerView rvAllProductImages;

    private FragmentGalleryBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        viewPager = rootView.findViewById(R.id.view_pager);
        cvCancel = rootView.findViewById(R.id.cv_cancel);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        rvAllProductImages = rootView.findViewById(R.id.rv_all_product_images);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentGalleryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The third argument, false, keeps the inflater from attaching the root; parent still
        // supplies its layout params, and the addView below attaches only on request.
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGalleryBinding bind(View rootView) {
        return new FragmentGalleryBinding((LinearLayout) rootView);
    }
}
