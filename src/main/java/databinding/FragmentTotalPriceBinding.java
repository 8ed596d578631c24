/*
 * Holds the inflated fragment_total_price tree: a LinearLayout root with a title bar, a
 * RecyclerView with id rv_lines and a total label. The binding only resolves these views once in
 * its private constructor, reached via inflate or bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_total_price. */
public final class FragmentTotalPriceBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    /**
     * Found but not configured here; the RecyclerView shows nothing until a caller sets a layout
     * manager and adapter.
     */
    public final RecyclerView rvLines;
    public final TextView tvTotal;

    private FragmentTotalPriceBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rvLines = rootView.findViewById(R.id.rv_lines);
        tvTotal = rootView.findViewById(R.id.tv_total);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument overload with a null parent and no attachment.
     */
    public static FragmentTotalPriceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentTotalPriceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_total_price, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentTotalPriceBinding bind(View rootView) {
        return new FragmentTotalPriceBinding((LinearLayout) rootView);
    }
}
