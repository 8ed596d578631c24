/*
 * Binds the address layout, a LinearLayout root with a title bar, billing and shipping text rows
 * with their edit controls, create- and update-account rows that each have an image, a progress
 * bar, and a button inside a frame. The constructor fills every field by id once, and a missing id
 * leaves its field null. inflate builds the layout detached and goes through bind, adding the root
 * to parent only when attachToParent is true.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_address. */
public final class FragmentAddressBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    /**
     * ivEditBilling and ivEditShipping are TextView fields. findViewById's result is cast to that
     * type, so the views with these ids must be TextViews or subclasses of TextView.
     */
    public final TextView ivEditBilling;
    public final TextView tvBillingName;
    public final TextView tvBillingCompany;
    public final TextView tvBillingAddress;
    public final TextView tvBillingEmail;
    public final TextView tvBillingPhone;
    public final TextView ivEditShipping;
    public final TextView tvShippingName;
    public final TextView tvShippingCompany;
    public final TextView tvShippingAddress;
    /**
     * The create and update rows are LinearLayouts, each with its own ImageView field.
     */
    public final LinearLayout clCreateAccount;
    public final ImageView ivCreateAccount;
    public final LinearLayout clUpdateAccount;
    public final ImageView ivUpdateAccount;
    public final ProgressBar progressBar;
    /**
     * The button's frame and the button are separate fields, so the frame can be shown or hidden
     * around the button.
     */
    public final FrameLayout clButtonAction;
    public final AMSButtonView amsButton;

    private FragmentAddressBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        ivEditBilling = rootView.findViewById(R.id.iv_edit_billing);
        tvBillingName = rootView.findViewById(R.id.tv_billing_name);
        tvBillingCompany = rootView.findViewById(R.id.tv_billing_company);
        tvBillingAddress = rootView.findViewById(R.id.tv_billing_address);
        tvBillingEmail = rootView.findViewById(R.id.tv_billing_email);
        tvBillingPhone = rootView.findViewById(R.id.tv_billing_phone);
        ivEditShipping = rootView.findViewById(R.id.iv_edit_shipping);
        tvShippingName = rootView.findViewById(R.id.tv_shipping_name);
        tvShippingCompany = rootView.findViewById(R.id.tv_shipping_company);
        tvShippingAddress = rootView.findViewById(R.id.tv_shipping_address);
        clCreateAccount = rootView.findViewById(R.id.cl_create_account);
        ivCreateAccount = rootView.findViewById(R.id.iv_create_account);
        clUpdateAccount = rootView.findViewById(R.id.cl_update_account);
        ivUpdateAccount = rootView.findViewById(R.id.iv_update_account);
        progressBar = rootView.findViewById(R.id.progress_bar);
        clButtonAction = rootView.findViewById(R.id.cl_button_action);
        amsButton = rootView.findViewById(R.id.ams_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentAddressBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAddressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_address, parent, false);
        // attachToParent true needs a non-null parent, which the one-argument inflate never
        // supplies or asks for.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAddressBinding bind(View rootView) {
        // A root that is not a LinearLayout throws ClassCastException, for example when bind gets
        // a child view instead of the root.
        return new FragmentAddressBinding((LinearLayout) rootView);
    }
}
