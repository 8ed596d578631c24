/*
 * Binds fragment_product_details under a FrameLayout root: a title bar and scroll view, a pager
 * with tabs, price, rating and quantity controls, description WebViews, SKU, review and
 * related-product sections, two ad containers and an included cart section. inflate builds the
 * tree and passes it to bind, which casts the root to FrameLayout. The private constructor then
 * resolves forty-five child views by id and wraps the one under bottom_view in a nested
 * LayoutViewCartBinding. getRoot returns the FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_product_details. */
public final class FragmentProductDetailsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RelativeLayout rlFreePlan;
    public final NestedScrollView nestedScrollView;
    public final LinearLayout llAdTop;
    public final ViewPager2 viewPager;
    /**
     * ivBack and ivCart are typed TextView despite their prefix, so the layout must declare these
     * ids as a TextView or a subclass; any other view class makes the constructor's assignment
     * throw ClassCastException.
     */
    public final TextView ivBack;
    public final TextView ivCart;
    public final TabLayout tabLayout;
    public final TextView tvProductTitle;
    public final RatingBar rbProduct;
    public final TextView tvReviewCount;
    public final TextView tvNewPrice;
    public final TextView tvOldPrice;
    public final TextView tvQuantity;
    public final RecyclerView rvVariations;
    public final LinearLayout llCartCount;
    public final ImageView ivSubtractQuantity;
    /**
     * Typed EditText, unlike the tv-prefixed TextViews around it, so the view under
     * tv_product_quantity can be edited in place and is read back as text.
     */
    public final EditText tvProductQuantity;
    public final ImageView ivAddQuantity;
    public final AMSButtonView btnAddCart;
    public final LinearLayout llRewards;
    public final TextView tvRewards;
    public final WebView webShortDescription;
    /**
     * viewVariableDescription, viewLongDescription, viewAdditionalInfo, viewReviews and
     * viewRelatedProducts are held as plain View, so without a cast only View methods such as
     * setVisibility are reachable.
     */
    public final View viewVariableDescription;
    public final WebView webVariableDescription;
    public final View viewLongDescription;
    public final WebView webLongDescription;
    public final View viewAdditionalInfo;
    public final LinearLayout llAdditionalInfo;
    public final LinearLayout llAdditionalInfoContainer;
    public final LinearLayout clSku;
    public final TextView tvSkuValue;
    public final View viewReviews;
    public final LinearLayout llReviews;
    public final TextView tvTotalRating;
    public final RatingBar rbProductRating;
    public final TextView tvReviews;
    public final RecyclerView rvReviews;
    /**
     * clSeeAllReviews and llWriteReview are TextViews despite their prefixes; as with ivBack, a
     * view of another class under these ids makes the constructor's assignment fail.
     */
    public final TextView clSeeAllReviews;
    public final TextView llWriteReview;
    public final View viewRelatedProducts;
    public final LinearLayout llRelatedProducts;
    /**
     * productsView, a ComposeView, and rvRelatedProducts are both bound; the binding plays no part
     * in deciding which one shows content.
     */
    public final ComposeView productsView;
    public final RecyclerView rvRelatedProducts;
    public final LinearLayout llAdBottom;
    /**
     * Holds a nested binding instead of a view, so the section under bottom_view is reached
     * through it and not through fields of this class.
     */
    public final LayoutViewCartBinding bottomView;

    /**
     * Lookups search the whole FrameLayout tree by id, and for an id that repeats in the tree,
     * findViewById returns whichever match its search reaches first.
     */
    private FragmentProductDetailsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        rlFreePlan = rootView.findViewById(R.id.rl_free_plan);
        nestedScrollView = rootView.findViewById(R.id.nested_scroll_view);
        llAdTop = rootView.findViewById(R.id.ll_ad_top);
        viewPager = rootView.findViewById(R.id.view_pager);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivCart = rootView.findViewById(R.id.iv_cart);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tvProductTitle = rootView.findViewById(R.id.tv_product_title);
        rbProduct = rootView.findViewById(R.id.rb_product);
        tvReviewCount = rootView.findViewById(R.id.tv_review_count);
        tvNewPrice = rootView.findViewById(R.id.tv_new_price);
        tvOldPrice = rootView.findViewById(R.id.tv_old_price);
        tvQuantity = rootView.findViewById(R.id.tv_quantity);
        rvVariations = rootView.findViewById(R.id.rv_variations);
        llCartCount = rootView.findViewById(R.id.ll_cart_count);
        ivSubtractQuantity = rootView.findViewById(R.id.iv_subtract_quantity);
        tvProductQuantity = rootView.findViewById(R.id.tv_product_quantity);
        ivAddQuantity = rootView.findViewById(R.id.iv_add_quantity);
        btnAddCart = rootView.findViewById(R.id.btn_add_cart);
        llRewards = rootView.findViewById(R.id.ll_rewards);
        tvRewards = rootView.findViewById(R.id.tv_rewards);
        webShortDescription = rootView.findViewById(R.id.web_short_description);
        viewVariableDescription = rootView.findViewById(R.id.view_variable_description);
        webVariableDescription = rootView.findViewById(R.id.web_variable_description);
        viewLongDescription = rootView.findViewById(R.id.view_long_description);
        webLongDescription = rootView.findViewById(R.id.web_long_description);
        viewAdditionalInfo = rootView.findViewById(R.id.view_additional_info);
        llAdditionalInfo = rootView.findViewById(R.id.ll_additional_info);
        llAdditionalInfoContainer = rootView.findViewById(R.id.ll_additional_info_container);
        clSku = rootView.findViewById(R.id.cl_sku);
        tvSkuValue = rootView.findViewById(R.id.tv_sku_value);
        viewReviews = rootView.findViewById(R.id.view_reviews);
        llReviews = rootView.findViewById(R.id.ll_reviews);
        tvTotalRating = rootView.findViewById(R.id.tv_total_rating);
        rbProductRating = rootView.findViewById(R.id.rb_product_rating);
        tvReviews = rootView.findViewById(R.id.tv_reviews);
        rvReviews = rootView.findViewById(R.id.rv_reviews);
        clSeeAllReviews = rootView.findViewById(R.id.cl_see_all_reviews);
        llWriteReview = rootView.findViewById(R.id.ll_write_review);
        viewRelatedProducts = rootView.findViewById(R.id.view_related_products);
        llRelatedProducts = rootView.findViewById(R.id.ll_related_products);
        productsView = rootView.findViewById(R.id.products_view);
        rvRelatedProducts = rootView.findViewById(R.id.rv_related_products);
        llAdBottom = rootView.findViewById(R.id.ll_ad_bottom);
        // bottom_view is resolved inside the argument, so whatever findViewById returns for it,
        // null included, is what LayoutViewCartBinding.bind receives.
        bottomView = LayoutViewCartBinding.bind(rootView.findViewById(R.id.bottom_view));
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentProductDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProductDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params from parent while
        // the explicit addView below decides attachment; a true flag with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProductDetailsBinding bind(View rootView) {
        return new FragmentProductDetailsBinding((FrameLayout) rootView);
    }
}
