/*
 * Binds the product category item layout: a LinearLayout root exposed as clCategory, a
 * MaterialCardView holding the image, an AmsComposeView background, the product image and two
 * category labels. Both inflate overloads create the views and pass the root to bind; bind casts
 * it and runs every lookup once, in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.card.MaterialCardView;
import com.obvomex.baselibrary.composeview.AmsComposeView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout layout_item_product_categories. */
public final class LayoutItemProductCategoriesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout clCategory;
    public final MaterialCardView cvImage;
    public final AmsComposeView acvCategoryBg;
    public final ImageView ivProduct;
    public final TextView tvCategory1;
    public final TextView tvCategory2;

    private LayoutItemProductCategoriesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // clCategory is not looked up; it is the root itself.
        clCategory = rootView;
        cvImage = rootView.findViewById(R.id.cv_image);
        acvCategoryBg = rootView.findViewById(R.id.acv_category_bg);
        ivProduct = rootView.findViewById(R.id.iv_product);
        // Two separate label views, tv_category1 and tv_category2, are kept; this binding sets the
        // text of neither.
        tvCategory1 = rootView.findViewById(R.id.tv_category1);
        tvCategory2 = rootView.findViewById(R.id.tv_category2);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutItemProductCategoriesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItemProductCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; it receives the view only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.layout_item_product_categories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItemProductCategoriesBinding bind(View rootView) {
        return new LayoutItemProductCategoriesBinding((LinearLayout) rootView);
    }
}
