/*
 * Binds the billing-details form, a LinearLayout root with a title bar, text fields for name,
 * company, email, phone, address lines, city and postcode, AutoCompleteTextView fields for country
 * and state, a progress bar and a button. Most inputs come with their TextInputLayout as a
 * separate field, so errors can go on the layout while text is read from the field; etCompany and
 * etAddressTwo have no layout field. The constructor resolves each id once, and inflate goes
 * through bind after a detached inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_billing_details. */
public final class FragmentBillingDetailsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final TextInputLayout firstNameLayout;
    public final TextInputEditText etFirstName;
    public final TextInputLayout lastNameLayout;
    public final TextInputEditText etLastName;
    public final TextInputEditText etCompany;
    public final TextInputLayout emailLayout;
    public final TextInputEditText etEmail;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText etPhone;
    public final TextInputLayout countryLayout;
    /**
     * Country and state use AutoCompleteTextView, which offers suggestions from an adapter as the
     * user types.
     */
    public final AutoCompleteTextView tvCountry;
    public final TextInputLayout address1Layout;
    public final TextInputEditText etAddressOne;
    public final TextInputEditText etAddressTwo;
    public final TextInputLayout cityLayout;
    public final TextInputEditText etCity;
    public final TextInputLayout stateLayout;
    public final AutoCompleteTextView tvState;
    public final TextInputLayout postcodeLayout;
    public final TextInputEditText etPostal;
    public final ProgressBar progressBar;
    public final AMSButtonView amsButton;

    /**
     * Lookups run once here. A field whose id is absent stays null for the binding's life, because
     * the fields are final.
     */
    private FragmentBillingDetailsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        firstNameLayout = rootView.findViewById(R.id.first_name_layout);
        etFirstName = rootView.findViewById(R.id.et_first_name);
        lastNameLayout = rootView.findViewById(R.id.last_name_layout);
        etLastName = rootView.findViewById(R.id.et_last_name);
        etCompany = rootView.findViewById(R.id.et_company);
        emailLayout = rootView.findViewById(R.id.email_layout);
        etEmail = rootView.findViewById(R.id.et_email);
        phoneLayout = rootView.findViewById(R.id.phone_layout);
        etPhone = rootView.findViewById(R.id.et_phone);
        countryLayout = rootView.findViewById(R.id.country_layout);
        tvCountry = rootView.findViewById(R.id.tv_country);
        address1Layout = rootView.findViewById(R.id.address1_layout);
        etAddressOne = rootView.findViewById(R.id.et_address_one);
        etAddressTwo = rootView.findViewById(R.id.et_address_two);
        cityLayout = rootView.findViewById(R.id.city_layout);
        etCity = rootView.findViewById(R.id.et_city);
        stateLayout = rootView.findViewById(R.id.state_layout);
        tvState = rootView.findViewById(R.id.tv_state);
        postcodeLayout = rootView.findViewById(R.id.postcode_layout);
        etPostal = rootView.findViewById(R.id.et_postal);
        progressBar = rootView.findViewById(R.id.progress_bar);
        amsButton = rootView.findViewById(R.id.ams_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout attributes that depend on a parent are not applied at
     * inflation.
     */
    public static FragmentBillingDetailsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentBillingDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching comes next and needs parent to be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_billing_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentBillingDetailsBinding bind(View rootView) {
        // The cast fails with ClassCastException for a root of another type.
        return new FragmentBillingDetailsBinding((LinearLayout) rootView);
    }
}
