/*
 * Binds fragment_my_orders: a title bar, a RecyclerView of orders, a LinearLayout under
 * rl_no_orders, a home button and a progress bar. inflate builds the tree from
 * R.layout.fragment_my_orders and calls bind, which casts the root to LinearLayout. The private
 * constructor then resolves the five children by id and keeps them in final fields for the
 * binding's lifetime.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_my_orders. */
public final class FragmentMyOrdersBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView rvMyOrders;
    public final LinearLayout rlNoOrders;
    public final AMSButtonView btnHome;
    public final ProgressBar progressBar;

    /**
     * findViewById is generic, so each result is cast to its field's declared type on assignment;
     * rl_no_orders must therefore be a LinearLayout in the layout, or binding throws
     * ClassCastException.
     */
    private FragmentMyOrdersBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rvMyOrders = rootView.findViewById(R.id.rv_my_orders);
        rlNoOrders = rootView.findViewById(R.id.rl_no_orders);
        btnHome = rootView.findViewById(R.id.btn_home);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentMyOrdersBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMyOrdersBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_my_orders, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMyOrdersBinding bind(View rootView) {
        return new FragmentMyOrdersBinding((LinearLayout) rootView);
    }
}
