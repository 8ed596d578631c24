/*
 * One click listener serves five screens: the integer type picks the behaviour, and the owner is
 * cast to the fragment or view holder that behaviour needs. Type 0 validates the billing form,
 * turns the country and state names into codes, and records the shipping-destination setting in
 * the ApiData singleton. It then either saves the data locally and moves through the cart flow, or
 * sends a profile update for a logged-in user. The other types toggle a checkbox, load default
 * data online or from local storage, store the chosen payment method, and forward a cart row
 * click. ApiData.instance is created lazily when it is null, before it is read.
 */
package profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dalnerio.android.R;
import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.countries.CountryDataItem;
import app.dalnerio.android.network.models.countries.State;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.login.LoginData;
import app.dalnerio.android.network.models.payments.PaymentMethodResponse;
import app.dalnerio.android.network.models.settings.SettingsDataItem;
import app.dalnerio.android.network.models.userProfile.Billing;
import app.dalnerio.android.network.models.userProfile.Shipping;
import adapters.CartLinesAdapter;
import config.ApiUrls;
import config.AppConstants;
import app.rating.AppUtils;
import app.dalnerio.viewmodel.ConsentViewModel;
import app.dalnerio.viewmodel.UpdateBillingDetailsLoaderKt;
import app.dalnerio.viewmodel.UserProfileViewModel;

import androidx.core.content.ContextCompat;
import com.google.gson.Gson;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick. A value outside 0 to 4 matches no case, so the click does
     * nothing.
     */
    public final int type;
    /**
     * Cast in onClick to the type each branch expects, so an owner of the wrong type throws
     * ClassCastException on the first click.
     */
    public final Object owner;

    /**
     * The type chooses the behaviour: 0 billing form, 1 address checkbox, 2 splash retry, 3
     * payment method, 4 cart row.
     */
    public MultiActionClickListener(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.type) {
            case 0:
                BillingDetailsFragment billingFragment = (BillingDetailsFragment) this.owner;
                // Errors from an earlier attempt are cleared first, so only the result of this
                // attempt stays visible.
                billingFragment.getBinding().firstNameLayout.setError("");
                billingFragment.getBinding().lastNameLayout.setError("");
                billingFragment.getBinding().emailLayout.setError("");
                billingFragment.getBinding().phoneLayout.setError("");
                billingFragment.getBinding().countryLayout.setError("");
                billingFragment.getBinding().address1Layout.setError("");
                billingFragment.getBinding().cityLayout.setError("");
                billingFragment.getBinding().stateLayout.setError("");
                billingFragment.getBinding().postcodeLayout.setError("");
                // Only the first invalid field gets an error message
                boolean valid = false;
                // Checks run in the form's field order and stop at the first failure. For example,
                // with both names empty only the first-name error shows, and the last-name error
                // appears on the next click.
                if (TextUtils.isEmpty(billingFragment.getBinding().etFirstName.getText())) {
                    billingFragment.getBinding().firstNameLayout.setError(billingFragment.getString(R.string.first_name));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etLastName.getText())) {
                    billingFragment.getBinding().lastNameLayout.setError(billingFragment.getString(R.string.last_name));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etEmail.getText())) {
                    billingFragment.getBinding().emailLayout.setError(billingFragment.getString(R.string.email_empty));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(String.valueOf(billingFragment.getBinding().etEmail.getText())).matches()) {
                    billingFragment.getBinding().emailLayout.setError(billingFragment.getString(R.string._valid_email));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etPhone.getText())) {
                    billingFragment.getBinding().phoneLayout.setError(billingFragment.getString(R.string.enter_phonenumber));
                } else if (6 > String.valueOf(billingFragment.getBinding().etPhone.getText()).length() || String.valueOf(billingFragment.getBinding().etPhone.getText()).length() >= 15) {
                    billingFragment.getBinding().phoneLayout.setError(billingFragment.getString(R.string.valid_phone_number));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().tvCountry.getText())) {
                    billingFragment.getBinding().countryLayout.setError(billingFragment.getString(R.string.billing_country));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etAddressOne.getText())) {
                    billingFragment.getBinding().address1Layout.setError(billingFragment.getString(R.string.billing_address));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etCity.getText())) {
                    billingFragment.getBinding().cityLayout.setError(billingFragment.getString(R.string.blilling_city));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().tvState.getText())) {
                    billingFragment.getBinding().stateLayout.setError(billingFragment.getString(R.string.billing_state));
                } else if (TextUtils.isEmpty(billingFragment.getBinding().etPostal.getText())) {
                    billingFragment.getBinding().postcodeLayout.setError(billingFragment.getString(R.string.billing_zipcode));
                } else {
                    valid = true;
                }
                if (valid) {
                    // Without loaded settings a valid form goes no further. The click ends after
                    // the errors are cleared and nothing is saved or sent.
                    if (billingFragment.settingsData != null) {
                        String countryCode = billingFragment.getBinding().tvCountry.getText().toString();
                        List<CountryDataItem> countries = billingFragment.mainCountriesList;
                        ArrayList<CountryDataItem> matchingCountries = new ArrayList<>();
                        for (CountryDataItem next : countries) {
                            // The country field holds a display name. It is matched
                            // case-insensitively against the loaded countries to find a code, so
                            // "germany" matches an entry named "Germany".
                            if (StringsKt.equals(next.getName(), countryCode, true)) {
                                matchingCountries.add(next);
                            }
                        }
                        String stateCode = billingFragment.getBinding().tvState.getText().toString();
                        // With no matching country both values are sent as typed. With a match the
                        // country code is always used, but the state becomes a code only if that
                        // country has a state of the same name. Otherwise the typed state text is
                        // kept.
                        if (!matchingCountries.isEmpty()) {
                            CountryDataItem country = CollectionsKt.first(matchingCountries);
                            String code = country.getCode();
                            List<State> states = country.getStates();
                            ArrayList<State> matchingStates = new ArrayList<>();
                            for (State state : states) {
                                if (StringsKt.equals(state.getName(), stateCode, true)) {
                                    matchingStates.add(state);
                                }
                            }
                            if (!matchingStates.isEmpty()) {
                                stateCode = CollectionsKt.first(matchingStates).getCode();
                            }
                            countryCode = code;
                        }
                        // Address two and company have no validation above, so they may be empty
                        // strings in the Billing object.
                        Billing billing = new Billing(String.valueOf(billingFragment.getBinding().etAddressOne.getText()), String.valueOf(billingFragment.getBinding().etAddressTwo.getText()), String.valueOf(billingFragment.getBinding().etCity.getText()), String.valueOf(billingFragment.getBinding().etCompany.getText()), countryCode, String.valueOf(billingFragment.getBinding().etEmail.getText()), String.valueOf(billingFragment.getBinding().etFirstName.getText()), String.valueOf(billingFragment.getBinding().etLastName.getText()), String.valueOf(billingFragment.getBinding().etPhone.getText()), String.valueOf(billingFragment.getBinding().etPostal.getText()), stateCode);
                        ArrayList<SettingsDataItem> settings = billingFragment.settingsData;
                        ArrayList<SettingsDataItem> shipDestinationSettings = new ArrayList<>();
                        for (SettingsDataItem setting : settings) {
                            // Only this setting affects the flags below. If it is absent, the
                            // ApiData flags keep whatever values they already had.
                            if (Objects.equals(setting.getId(), "woocommerce_ship_to_destination")) {
                                shipDestinationSettings.add(setting);
                            }
                        }
                        if (!shipDestinationSettings.isEmpty()) {
                            try {
                                // "shipping" calls setRefreshing(false), "billing" calls
                                // setRefreshing(true), and any other text calls
                                // setSyncPending(true). A null value throws on toString and the
                                // catch treats it the same way as unknown text.
                                String shipDestination = CollectionsKt.first(shipDestinationSettings).getValue().toString();
                                if (StringsKt.equals(shipDestination, "shipping", true)) {
                                    if (ApiData.instance == null) {
                                        ApiData.instance = new ApiData();
                                    }
                                    ApiData.instance.setRefreshing(false);
                                } else if (StringsKt.equals(shipDestination, "billing", true)) {
                                    if (ApiData.instance == null) {
                                        ApiData.instance = new ApiData();
                                    }
                                    ApiData.instance.setRefreshing(true);
                                } else {
                                    if (ApiData.instance == null) {
                                        ApiData.instance = new ApiData();
                                    }
                                    ApiData.instance.setSyncPending(true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (ApiData.instance == null) {
                                    ApiData.instance = new ApiData();
                                }
                                ApiData.instance.setSyncPending(true);
                            }
                        }
                        // In the cart flow nothing goes to the server at this point. Billing is
                        // saved locally, and isSyncPending decides which screen comes next.
                        if (billingFragment.fromCartScreen) {
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            Context context = billingFragment.requireContext();
                            ApiData.getInstance().saveLocalBillingData(context, billing);
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            // When sync is pending, the form values are reused as the shipping
                            // address, leaving out email and phone. That address is saved locally
                            // and the address screen opens instead of the shipping-details form.
                            if (ApiData.instance.isSyncPending()) {
                                Shipping shipping = new Shipping(String.valueOf(billingFragment.getBinding().etAddressOne.getText()), String.valueOf(billingFragment.getBinding().etAddressTwo.getText()), String.valueOf(billingFragment.getBinding().etCity.getText()), String.valueOf(billingFragment.getBinding().etCompany.getText()), countryCode, String.valueOf(billingFragment.getBinding().etFirstName.getText()), String.valueOf(billingFragment.getBinding().etLastName.getText()), String.valueOf(billingFragment.getBinding().etPostal.getText()), stateCode);
                                if (ApiData.instance == null) {
                                    ApiData.instance = new ApiData();
                                }
                                Context shippingContext = billingFragment.requireContext();
                                ApiData.getInstance().saveLocalShippingData(shippingContext, shipping);
                                AddressFragment addressFragment = new AddressFragment();
                                Bundle bundle = new Bundle();
                                // This branch only runs when fromCartScreen is true, so the flag
                                // passed on is always true, as it is for the shipping-details
                                // screen below.
                                bundle.putBoolean("from_cart_screen", billingFragment.fromCartScreen);
                                addressFragment.setArguments(bundle);
                                billingFragment.navigateTo(addressFragment);
                                return;
                            }
                            ShippingDetailsFragment shippingDetailsFragment = new ShippingDetailsFragment();
                            Bundle bundle2 = new Bundle();
                            bundle2.putBoolean("from_cart_screen", billingFragment.fromCartScreen);
                            shippingDetailsFragment.setArguments(bundle2);
                            billingFragment.navigateTo(shippingDetailsFragment);
                            return;
                        }
                        // Outside the cart flow the update is sent only for a logged-in user.
                        // Without login data a valid form does nothing.
                        LoginData loginData = billingFragment.loginData;
                        if (loginData != null) {
                            // The spinner stays up until the update result is handled elsewhere.
                            billingFragment.getBinding().progressBar.setVisibility(View.VISIBLE);
                            UserProfileViewModel userProfileViewModel = (UserProfileViewModel) billingFragment.getViewModel();
                            DefaultData defaultData = billingFragment.defaultData;
                            // The endpoint comes from the user-profile entry of the API version
                            // info. If either is missing, requireNonNull throws a
                            // NullPointerException before any request or token is built.
                            ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
                            ApiUrlInfo userProfileApi;
                            String apiUrl;
                            if (apiVersionInfo != null && (userProfileApi = apiVersionInfo.getApi_ams_wc_get_user_profile()) != null) {
                                apiUrl = userProfileApi.getApiUrl();
                            } else {
                                apiUrl = null;
                            }
                            Objects.requireNonNull(apiUrl);
                            // The authorization value is the token type, a space, then the access
                            // token, for example "Bearer abc123".
                            StringBuilder sb = new StringBuilder();
                            sb.append(loginData.getToken_type());
                            sb.append(' ');
                            sb.append(loginData.getAccess_token());
                            String token = sb.toString();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("billing", billing);
                            if (ApiData.instance == null) {
                                ApiData.instance = new ApiData();
                            }
                            // This flag may have just been set by the destination setting above.
                            // An unrecognised or unreadable destination therefore also sends the
                            // form's address as shipping.
                            if (ApiData.instance.isSyncPending()) {
                                params.put("shipping", new Shipping(String.valueOf(billingFragment.getBinding().etAddressOne.getText()), String.valueOf(billingFragment.getBinding().etAddressTwo.getText()), String.valueOf(billingFragment.getBinding().etCity.getText()), String.valueOf(billingFragment.getBinding().etCompany.getText()), countryCode, String.valueOf(billingFragment.getBinding().etFirstName.getText()), String.valueOf(billingFragment.getBinding().etLastName.getText()), String.valueOf(billingFragment.getBinding().etPostal.getText()), stateCode));
                            }
                            // The request body has the key "billing" and, when sync is pending,
                            // "shipping". The result is not handled in this method.
                            UpdateBillingDetailsLoaderKt.updateBillingDetails(userProfileViewModel, apiUrl, token, params);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 1:
                CheckoutFieldEditorFragment addressFormFragment = (CheckoutFieldEditorFragment) this.owner;
                Animation loadAnimation = AnimationUtils.loadAnimation(addressFormFragment.requireContext(), R.anim.view_tap);
                addressFormFragment.getBinding().checkboxImage.startAnimation(loadAnimation);
                // Each tap flips isChecked and swaps the icon to match, and the tap animation
                // plays in both directions.
                if (addressFormFragment.isChecked) {
                    addressFormFragment.isChecked = false;
                    addressFormFragment.getBinding().checkboxImage.setImageDrawable(ContextCompat.getDrawable(addressFormFragment.requireContext(), R.drawable.unchecked));
                    return;
                }
                addressFormFragment.isChecked = true;
                addressFormFragment.getBinding().checkboxImage.setImageDrawable(ContextCompat.getDrawable(addressFormFragment.requireContext(), R.drawable.ic_tick));
                return;
            case 2:
                GettingStartedFragment gettingStartedFragment = (GettingStartedFragment) this.owner;
                // The event is logged on every tap, before the network check, so offline retries
                // are counted too.
                AppUtils.logEvent(gettingStartedFragment.requireContext(), AppConstants.EVENT_CATEGORY, AppConstants.EVENT_ACTION, gettingStartedFragment.getString(R.string.app_name));
                gettingStartedFragment.getBinding().progressBar.setVisibility(View.VISIBLE);
                // Online, fresh default data is requested and DefaultDataObserver receives it.
                // Offline, the locally stored default data goes straight to onDefaultDataLoaded.
                // The progress bar shown above is not hidden in this method on either path.
                if (AppUtils.isNetworkAvailable(gettingStartedFragment.requireContext())) {
                    ConsentViewModel consentViewModel = gettingStartedFragment.getViewModel();
                    // The request URL is the WordPress base URL with "/api/default" appended.
                    String url = ApiUrls.wordpressBaseUrl.concat("/api/default");
                    consentViewModel.getDefaultData(url);
                    ((androidx.lifecycle.LiveData) gettingStartedFragment.getViewModel().getDefaultDataLiveData()).observe(gettingStartedFragment.getViewLifecycleOwner(), new DefaultDataObserver(gettingStartedFragment));
                    return;
                }
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                gettingStartedFragment.onDefaultDataLoaded(ApiData.getInstance().getDefaultData(gettingStartedFragment.requireContext()));
                return;
            case 3:
                PaymentMethodFragment paymentMethodFragment = (PaymentMethodFragment) this.owner;
                // Without a selection the method list plays the error animation, and nothing is
                // stored and no navigation happens.
                if (paymentMethodFragment.selectedPaymentMethod == null) {
                    Animation loadAnimation2 = AnimationUtils.loadAnimation(paymentMethodFragment.requireContext(), R.anim.error_animation);
                    paymentMethodFragment.getBinding().paymentMethodsView.startAnimation(loadAnimation2);
                    return;
                }
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Context paymentContext = paymentMethodFragment.requireContext();
                PaymentMethodResponse paymentMethodResponse = paymentMethodFragment.selectedPaymentMethod;
                // The selection is stored as Gson JSON under "payment_method_response" in the
                // "CMS_SHARED_PREFERENCES" file. apply() writes asynchronously, and the order
                // status screen opens right after, without waiting for the write.
                String json = new Gson().toJson(paymentMethodResponse);
                SharedPreferences.Editor editor = paymentContext.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("payment_method_response", json);
                editor.apply();
                paymentMethodFragment.navigateTo(new OrderStatusFragment());
                return;
            case 4:
                // Here the owner is a cart row's view holder, not a fragment.
                CartLinesAdapter.ViewHolder holder = (CartLinesAdapter.ViewHolder) this.owner;
                View clickableView = holder.clickableView;
                // The row forwards the click only while the inner view is shown, and otherwise
                // disables the row.
                if (clickableView.getVisibility() == View.VISIBLE) {
                    clickableView.performClick();
                    return;
                } else {
                    holder.itemLayout.setEnabled(false);
                    return;
                }
        }
    }
}
