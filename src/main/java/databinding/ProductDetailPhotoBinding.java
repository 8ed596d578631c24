/*
 * Binds the product photo layout: a ConstraintLayout root, also exposed as constraintLayout, with
 * a ShimmerFrameLayout container and the product image. inflate creates the tree and delegates to
 * bind, which casts the root and fills the fields.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout product_detail_photo. */
public final class ProductDetailPhotoBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final ConstraintLayout constraintLayout;
    public final ShimmerFrameLayout shimmerViewContainer;
    public final ImageView ivProduct;

    private ProductDetailPhotoBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // constraintLayout is the root object itself, not a child view.
        constraintLayout = rootView;
        shimmerViewContainer = rootView.findViewById(R.id.shimmer_view_container);
        ivProduct = rootView.findViewById(R.id.iv_product);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProductDetailPhotoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProductDetailPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params; attaching happens below, and a null parent
        // with attachToParent true throws at addView.
        View root = inflater.inflate(R.layout.product_detail_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProductDetailPhotoBinding bind(View rootView) {
        return new ProductDetailPhotoBinding((ConstraintLayout) rootView);
    }
}
