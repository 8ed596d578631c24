/*
 * Binds the fragment_checkout_field_editor layout: a title bar, several LinearLayout containers
 * for fields, a checkbox row with its image, a progress bar and a button. The inflate overloads
 * create the tree from R.layout.fragment_checkout_field_editor and call bind. bind casts the root
 * to LinearLayout and lets the constructor resolve all eight child views by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_checkout_field_editor. */
public final class FragmentCheckoutFieldEditorBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final LinearLayout llFields;
    public final LinearLayout llCheckbox;
    public final ImageView checkboxImage;
    public final LinearLayout llShippingFields;
    public final LinearLayout llAdditionalFields;
    public final ProgressBar progressBar;
    public final AMSButtonView amsButton;

    /**
     * Lookups run in declaration order against the root; findViewById's generic result is cast to
     * each field's type on assignment, so a view of another class under one of these ids throws
     * ClassCastException while binding.
     */
    private FragmentCheckoutFieldEditorBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        llFields = rootView.findViewById(R.id.ll_fields);
        llCheckbox = rootView.findViewById(R.id.ll_checkbox);
        checkboxImage = rootView.findViewById(R.id.checkbox_image);
        llShippingFields = rootView.findViewById(R.id.ll_shipping_fields);
        llAdditionalFields = rootView.findViewById(R.id.ll_additional_fields);
        progressBar = rootView.findViewById(R.id.progress_bar);
        amsButton = rootView.findViewById(R.id.ams_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentCheckoutFieldEditorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentCheckoutFieldEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_checkout_field_editor, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCheckoutFieldEditorBinding bind(View rootView) {
        return new FragmentCheckoutFieldEditorBinding((LinearLayout) rootView);
    }
}
