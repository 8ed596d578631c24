/*
 * Holds the inflated item_post tree: a LinearLayout root with an image and two text views under
 * ids iv_image, tv_title and tv_subtitle. Instances come from inflate or bind, both ending in the
 * private constructor that looks up the three children once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout item_post. */
public final class ItemPostBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivImage;
    public final TextView tvTitle;
    public final TextView tvSubtitle;

    private ItemPostBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivImage = rootView.findViewById(R.id.iv_image);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvSubtitle = rootView.findViewById(R.id.tv_subtitle);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ItemPostBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating against parent without attaching gives the root the parent's layout parameters
     * while leaving insertion to the caller, unless attachToParent requests addView here.
     */
    public static ItemPostBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPostBinding bind(View rootView) {
        return new ItemPostBinding((LinearLayout) rootView);
    }
}
