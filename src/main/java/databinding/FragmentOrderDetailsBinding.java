/*
 * Binds the fragment_order_details layout, which holds fifteen child views: a title bar, a product
 * RecyclerView, a LinearLayout under rl_order_note, and TextViews for the order number, payment,
 * date, billing and shipping details, notes and the breakdown of amounts. inflate creates the tree
 * and passes it to bind, which casts the root to LinearLayout. The private constructor then
 * resolves every child once by id into final fields. getRoot returns that root, which callers
 * attach or return as the fragment's view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_order_details. */
public final class FragmentOrderDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final TextView tvOrderIdNumber;
    public final TextView tvPaymentStatusText;
    public final TextView tvDateText;
    public final TextView tvPaymentMethodText;
    public final RecyclerView rvProductDetails;
    public final TextView tvBillingDetailsText;
    public final TextView tvShippingDetailsText;
    public final LinearLayout rlOrderNote;
    public final TextView tvOrderNotesText;
    public final TextView tvSubtotalAmount;
    public final TextView tvDiscountAmount;
    public final TextView tvShippingAmount;
    public final TextView tvTaxAmount;
    public final TextView tvTotalAmount;

    /**
     * All fifteen lookups run against the root in turn. Their order does not matter, but each id
     * must exist in fragment_order_details with a matching view class: a missing id leaves the
     * field null, and a wrong class makes the assignment throw ClassCastException.
     */
    private FragmentOrderDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        tvOrderIdNumber = rootView.findViewById(R.id.tv_order_id_number);
        tvPaymentStatusText = rootView.findViewById(R.id.tv_payment_status_text);
        tvDateText = rootView.findViewById(R.id.tv_date_text);
        tvPaymentMethodText = rootView.findViewById(R.id.tv_payment_method_text);
        rvProductDetails = rootView.findViewById(R.id.rv_product_details);
        tvBillingDetailsText = rootView.findViewById(R.id.tv_billing_details_text);
        tvShippingDetailsText = rootView.findViewById(R.id.tv_shipping_details_text);
        rlOrderNote = rootView.findViewById(R.id.rl_order_note);
        tvOrderNotesText = rootView.findViewById(R.id.tv_order_notes_text);
        tvSubtotalAmount = rootView.findViewById(R.id.tv_subtotal_amount);
        tvDiscountAmount = rootView.findViewById(R.id.tv_discount_amount);
        tvShippingAmount = rootView.findViewById(R.id.tv_shipping_amount);
        tvTaxAmount = rootView.findViewById(R.id.tv_tax_amount);
        tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentOrderDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentOrderDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false but a real parent gives the root layout params from
        // parent, so those params apply when addView attaches it below.
        View root = inflater.inflate(R.layout.fragment_order_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentOrderDetailsBinding bind(View rootView) {
        return new FragmentOrderDetailsBinding((LinearLayout) rootView);
    }
}
