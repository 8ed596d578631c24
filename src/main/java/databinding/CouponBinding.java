/*
 * Binds the coupon layout, a LinearLayout root with a title bar, a coupon text field, an apply
 * button, a list of coupons and a progress bar. The constructor resolves each id once. inflate
 * builds the layout detached and passes it to bind, adding it to parent only when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout coupon. */
public final class CouponBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    /**
     * Bound without a TextInputLayout field, so only the edit field itself is reachable from here.
     */
    public final TextInputEditText couponInput;
    public final AMSButtonView btnApply;
    public final RecyclerView rvCoupons;
    public final ProgressBar progressBar;

    private CouponBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        couponInput = rootView.findViewById(R.id.coupon_input);
        btnApply = rootView.findViewById(R.id.btn_apply);
        rvCoupons = rootView.findViewById(R.id.rv_coupons);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static CouponBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CouponBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.coupon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CouponBinding bind(View rootView) {
        // Any root that is not a LinearLayout fails this cast.
        return new CouponBinding((LinearLayout) rootView);
    }
}
