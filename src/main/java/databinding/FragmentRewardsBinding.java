/*
 * Holds the inflated fragment_rewards tree: a LinearLayout root with a title bar, a label for
 * reward points, a coupon text field with a status icon and status text, a minimum points label, a
 * redeem button and a progress bar. The binding only finds these views; reading the coupon field
 * or reacting to the button is left to whoever holds the binding. Both inflate overloads and bind
 * end in the private constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_rewards. */
public final class FragmentRewardsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvRewardPoints;
    /**
     * Typed EditText, so the view with id et_coupon must be an EditText or a subclass; otherwise
     * the assignment's cast fails at bind time.
     */
    public final EditText etCoupon;
    public final ImageView ivCouponStatus;
    public final TextView tvCouponStatus;
    public final TextView tvMinimumPoints;
    public final AMSButtonView btnRedeemRewards;
    public final ProgressBar progressBar;

    private FragmentRewardsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        tvRewardPoints = rootView.findViewById(R.id.tv_reward_points);
        etCoupon = rootView.findViewById(R.id.et_coupon);
        ivCouponStatus = rootView.findViewById(R.id.iv_coupon_status);
        tvCouponStatus = rootView.findViewById(R.id.tv_coupon_status);
        tvMinimumPoints = rootView.findViewById(R.id.tv_minimum_points);
        btnRedeemRewards = rootView.findViewById(R.id.btn_redeem_rewards);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRewardsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is passed to the inflater only for layout parameters; addView attaches the root
     * afterwards when attachToParent is true.
     */
    public static FragmentRewardsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rewards, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRewardsBinding bind(View rootView) {
        return new FragmentRewardsBinding((LinearLayout) rootView);
    }
}
