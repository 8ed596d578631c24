/*
 * Gives typed access to the cart layout's views: the title bar, ad slots, product and
 * recent-product lists, coupon and rewards cards, subtotal, tax and total rows, and checkout and
 * empty-cart parts. bind casts the root to LinearLayout, and the constructor finds every view by
 * id once; a missing id leaves that field null rather than failing. inflate always inflates
 * without attaching and then adds the root to parent only when asked, so the returned binding is
 * the same either way.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout cart. */
public final class CartBinding implements ViewBinding {
    /**
     * Kept apart from the public fields and returned by getRoot.
     */
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final LinearLayout llAdTop;
    public final NestedScrollView nestedScrollView;
    public final RecyclerView rvCartProducts;
    public final CardView cvApplyCoupon;
    public final CardView cvRedeemRewards;
    public final TextView tvRewardPoints;
    public final TextView tvSubtotalAmount;
    public final TextView tvCartTaxHead;
    public final TextView tvCartTaxAmount;
    public final TextView tvCouponHeading;
    public final TextView tvCouponDiscountAmount;
    public final ImageView ivCouponDiscount;
    public final TextView tvRewardsHeading;
    public final TextView tvRewardsAmount;
    public final ImageView ivRewardsCancel;
    public final TextView tvTotalAmount;
    public final AMSButtonView btnCheckout;
    public final RelativeLayout rlEmptyCart;
    public final TextView tvEmptyCart;
    public final AMSButtonView btnShopNow;
    public final TextView tvRecentProducts;
    public final RecyclerView rvRecentProducts;
    public final LinearLayout llAdBottom;

    /**
     * Each lookup searches the whole tree under the root, so if an id repeats, the field gets the
     * first match findViewById returns.
     */
    private CartBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        llAdTop = rootView.findViewById(R.id.ll_ad_top);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        rvCartProducts = rootView.findViewById(R.id.rv_cart_products);
        cvApplyCoupon = rootView.findViewById(R.id.cv_apply_coupon);
        cvRedeemRewards = rootView.findViewById(R.id.cv_redeem_rewards);
        tvRewardPoints = rootView.findViewById(R.id.tv_reward_points);
        tvSubtotalAmount = rootView.findViewById(R.id.tv_subtotal_amount);
        tvCartTaxHead = rootView.findViewById(R.id.tv_cart_tax_head);
        tvCartTaxAmount = rootView.findViewById(R.id.tv_cart_tax_amount);
        tvCouponHeading = rootView.findViewById(R.id.tv_coupon_heading);
        tvCouponDiscountAmount = rootView.findViewById(R.id.tv_coupon_discount_amount);
        ivCouponDiscount = rootView.findViewById(R.id.iv_coupon_discount);
        tvRewardsHeading = rootView.findViewById(R.id.tv_rewards_heading);
        tvRewardsAmount = rootView.findViewById(R.id.tv_rewards_amount);
        ivRewardsCancel = rootView.findViewById(R.id.iv_rewards_cancel);
        tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
        btnCheckout = rootView.findViewById(R.id.btn_checkout);
        rlEmptyCart = rootView.findViewById(R.id.rl_empty_cart);
        tvEmptyCart = rootView.findViewById(R.id.tv_empty_cart);
        btnShopNow = rootView.findViewById(R.id.btn_shop_now);
        tvRecentProducts = rootView.findViewById(R.id.tv_recent_products);
        rvRecentProducts = rootView.findViewById(R.id.rv_recent_products);
        llAdBottom = rootView.findViewById(R.id.ll_ad_bottom);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The one-argument form inflates with no parent, so the root gets no parent layout params
     * until something adds it.
     */
    public static CartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CartBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the root's own layout attributes be resolved
        // against that parent type.
        View root = inflater.inflate(R.layout.cart, parent, false);
        if (attachToParent) {
            // parent must be non-null here. The one-argument path never reaches this line because
            // it passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    public static CartBinding bind(View rootView) {
        // Throws ClassCastException if the view is not a LinearLayout, such as the root of another
        // layout or a child view.
        return new CartBinding((LinearLayout) rootView);
    }
}
