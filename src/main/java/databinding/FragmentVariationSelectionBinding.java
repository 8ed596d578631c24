/*
 * Holds the inflated fragment_variation_selection tree, a LinearLayout root containing a title bar
 * and the RecyclerView rv_variations. The two inflate overloads and bind all end in the private
 * constructor, which finds both children by id once.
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

/** View binding of layout fragment_variation_selection. */
public final class FragmentVariationSelectionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView rvVariations;

    /**
     * A null field means the layout has no view with that id; later changes to the tree are not
     * reflected.
     */
    private FragmentVariationSelectionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rvVariations = rootView.findViewById(R.id.rv_variations);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentVariationSelectionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches; the explicit addView does, only when requested and only with a
     * non-null parent.
     */
    public static FragmentVariationSelectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_variation_selection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentVariationSelectionBinding bind(View rootView) {
        return new FragmentVariationSelectionBinding((LinearLayout) rootView);
    }
}
