/*
 * Binds fragment_filter and exposes its title bar, filter RecyclerView and apply button. inflate
 * builds the tree, adds it to the parent if asked, and passes the root to bind. bind casts the
 * root to LinearLayout, so a layout whose root has another type throws ClassCastException there;
 * the private constructor then looks up the three children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_filter. */
public final class FragmentFilterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView rvFilters;
    public final AMSButtonView btnApply;

    private FragmentFilterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rvFilters = rootView.findViewById(R.id.rv_filters);
        btnApply = rootView.findViewById(R.id.btn_apply);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    public static FragmentFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFilterBinding bind(View rootView) {
        return new FragmentFilterBinding((LinearLayout) rootView);
    }
}
