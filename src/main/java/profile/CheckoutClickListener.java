/*
 * Runs the cart's checkout button. It first gates on the shouldLogin and loginFirst flags and the
 * stored isLoggedIn preference, then needs a non-empty fragment.cartItems and non-null settings.
 * It then fills the cart view model with a success flag, the parsed total, the items and a coupon
 * list before navigating. The next screen is picked in order: the checkout field editor when that
 * plugin is active, otherwise the address screen for logged-in users (after setting ApiData
 * flags), otherwise billing details. It reads CartFragment fields (cartItems, defaultData,
 * shippingDisabled, binding), so these must be set before a click.
 */
package profile;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import databinding.CartBinding;
import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.cart.CartProductItem;
import app.dalnerio.android.network.models.defaultData.Active_plugins;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.settings.SettingsData;
import app.dalnerio.android.network.models.settings.SettingsDataItem;
import app.dalnerio.android.network.models.shipping.Coupons;
import app.dalnerio.viewmodel.ToggleStateViewModel;
import app.rating.AppUtils;
import app.dalnerio.coupons.CouponObserver;
import logging.Logger;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Checkout button: blocks when shouldLogin is set, asks for login when loginFirst requires it, then fills the
 * cart view model and goes to the next checkout screen.
 */
public final class CheckoutClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // shouldLogin overrides everything else: the click only shows a success-styled toast and
        // does nothing more.
        if (shouldLogin) {
            es.dmoral.toasty.Toasty.success(fragment.requireContext(), "Please login and proceed to checkout", Toast.LENGTH_SHORT).show();
        } else {
            // With loginFirst set, a user whose isLoggedIn preference is false or absent is sent
            // to LoginFragment after the login error state is reset to false. The return skips all
            // cart handling.
            if (loginFirst) {
                Context context = fragment.requireContext();
                if (!context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                    fragment.getLoginState().isError().setValue(Boolean.FALSE);
                    fragment.navigateTo(new LoginFragment());
                    return;
                }
            }
            // An empty cart and null settings both fall through to the "Add Products to cart"
            // toast at the end. Only the populated branch returns early.
            if (!fragment.cartItems.isEmpty()) {
                SettingsData settingsData = settings;
                if (settingsData != null) {
                    // true as soon as one cart product is virtual
                    boolean hasVirtualProduct;
                    ArrayList<CartProductItem> cartList = fragment.cartItems;
                    // cartList is an ArrayList, so the instanceof test always holds and an empty
                    // list just yields false.
                    if (cartList instanceof Collection && cartList.isEmpty()) {
                        hasVirtualProduct = false;
                    } else {
                        Iterator<CartProductItem> it = cartList.iterator();
                        while (true) {
                            if (it.hasNext()) {
                                Value originalProduct = it.next().getOriginalProduct();
                                Boolean bool = null;
                                if (originalProduct != null) {
                                    bool = originalProduct.getVirtual();
                                }
                                // A cart item with no original product, or with a null virtual
                                // flag, makes checkNotNull throw here instead of being counted as
                                // non-virtual.
                                Intrinsics.checkNotNull(bool);
                                if (bool.booleanValue()) {
                                    hasVirtualProduct = true;
                                    break;
                                }
                            } else {
                                hasVirtualProduct = false;
                                break;
                            }
                        }
                    }
                    // Collects every settings entry whose id is woocommerce_ship_to_countries;
                    // only the first match is read below.
                    Iterable settingsItems = settingsData;
                    Collection collection = new ArrayList();
                    Iterator it2 = settingsItems.iterator();
                    while (it2.hasNext()) {
                        Object variable = it2.next();
                        if ("woocommerce_ship_to_countries".equals(((SettingsDataItem) variable).getId())) {
                            collection.add(variable);
                        }
                    }
                    ArrayList shipToSettings = (ArrayList) collection;
                    // With no woocommerce_ship_to_countries entry, get(0) throws
                    // IndexOutOfBoundsException. Only a value equal to "disabled" sets
                    // shipToDisabled.
                    boolean shipToDisabled = "disabled".equals(((SettingsDataItem) shipToSettings.get(0)).getValue());
                    Logger.log("ValueOfCartData", fragment.cartItems.toString());
                    // The success flag is false only when no cart product is virtual. Every other
                    // branch stores true, whatever shipToDisabled and shippingDisabled hold.
                    if (!hasVirtualProduct) {
                        fragment.getCartViewModel().getSuccessLiveData().setValue(Boolean.FALSE);
                    } else if (shipToDisabled) {
                        fragment.getCartViewModel().getSuccessLiveData().setValue(Boolean.TRUE);
                    } else if (!fragment.shippingDisabled) {
                        fragment.getCartViewModel().getSuccessLiveData().setValue(Boolean.TRUE);
                    } else {
                        fragment.getCartViewModel().getSuccessLiveData().setValue(Boolean.TRUE);
                    }
                    // The total is read back from the displayed text, so it depends on what the
                    // view shows. The currency symbol from defaultData is HTML-decoded and passed
                    // with settings to AppUtils.parseAmount, and the result is narrowed to float.
                    String valueOfPrice = ((CartBinding) fragment.getBinding()).tvTotalAmount.getText().toString();
                    DefaultData symbol = fragment.defaultData;
                    if (symbol != null) {
                        String currencySymbol = symbol.getCurrency_symbol();
                        // A null symbol becomes an empty string so Html.fromHtml always receives
                        // text.
                        if (currencySymbol == null) {
                            currencySymbol = "";
                        }
                        float total = (float) AppUtils.parseAmount(valueOfPrice, settingsData, Html.fromHtml(currencySymbol, Html.FROM_HTML_MODE_COMPACT).toString());
                        fragment.getCartViewModel().getTotalLiveData().setValue(Float.valueOf(total));
                        fragment.getCartViewModel().getCartItemsLiveData().setValue(fragment.cartItems);
                        // The same list instance goes to the CouponObserver and into
                        // getCouponsLiveData, so both refer to one object. Each click registers
                        // another observer on getCouponListLiveData, tied to the view's lifecycle.
                        ArrayList<Coupons> couponListArray = new ArrayList<>();
                        fragment.getCartViewModel().getCouponListLiveData().observe(fragment.getViewLifecycleOwner(), new CouponObserver(couponListArray));
                        fragment.getCartViewModel().getCouponsLiveData().setValue(couponListArray);
                        DefaultData defaultData = fragment.defaultData;
                        if (defaultData != null) {
                            // Keeps only the checkout field editor plugin entry. Any match sends
                            // the user to CheckoutFieldEditorFragment and skips the address and
                            // billing screens.
                            Iterable activePlugins = defaultData.getActive_plugins();
                            Collection filteredList = new ArrayList();
                            Iterator activepluginsList = activePlugins.iterator();
                            while (activepluginsList.hasNext()) {
                                Object pluginData = activepluginsList.next();
                                if ("woocommerce-checkout-field-editor/woocommerce-checkout-field-editor.php".equals(((Active_plugins) pluginData).getPlugin())) {
                                    filteredList.add(pluginData);
                                }
                            }
                            ArrayList pluginList = (ArrayList) filteredList;
                            Context context = fragment.requireContext();
                            if (!pluginList.isEmpty()) {
                                fragment.navigateTo(new CheckoutFieldEditorFragment());
                            } else if (context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false)) {
                                // For logged-in users, the first woocommerce_ship_to_destination
                                // setting drives ApiData flags. "shipping" (any case) sets
                                // refreshing false, and "billing" sets refreshing true. Any other
                                // value, or an exception while reading it such as a null value,
                                // sets syncPending true. With no such setting, no flag changes.
                                Collection collectionShipping = new ArrayList();
                                Iterator<SettingsDataItem> destinationList = settingsData.iterator();
                                while (destinationList.hasNext()) {
                                    Object destinationData = destinationList.next();
                                    if ("woocommerce_ship_to_destination".equals(((SettingsDataItem) destinationData).getId())) {
                                        collectionShipping.add(destinationData);
                                    }
                                }
                                ArrayList shippingDestinationList = (ArrayList) collectionShipping;
                                if (!shippingDestinationList.isEmpty()) {
                                    try {
                                        String destination = ((SettingsDataItem) shippingDestinationList.get(0)).getValue().toString();
                                        if (destination.equalsIgnoreCase("shipping")) {
                                            // ApiData.instance is created lazily in each branch,
                                            // so every branch works on the one shared instance.
                                            if (ApiData.instance == null) {
                                                ApiData.instance = new ApiData();
                                            }
                                            ApiData apiData = ApiData.instance;
                                            apiData.setRefreshing(false);
                                        } else if (destination.equalsIgnoreCase("billing")) {
                                            if (ApiData.instance == null) {
                                                ApiData.instance = new ApiData();
                                            }
                                            ApiData apiData = ApiData.instance;
                                            apiData.setRefreshing(true);
                                        } else {
                                            if (ApiData.instance == null) {
                                                ApiData.instance = new ApiData();
                                            }
                                            ApiData apiData = ApiData.instance;
                                            apiData.setSyncPending(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (ApiData.instance == null) {
                                            ApiData.instance = new ApiData();
                                        }
                                        ApiData apiData = ApiData.instance;
                                        apiData.setSyncPending(true);
                                    }
                                }
                                // Both AddressFragment and BillingDetailsFragment receive
                                // from_cart_screen=true in their arguments.
                                AddressFragment addressFragment = new AddressFragment();
                                Bundle args = new Bundle();
                                args.putBoolean("from_cart_screen", true);
                                addressFragment.setArguments(args);
                                fragment.navigateTo(addressFragment);
                            } else {
                                // Reached when the user is not logged in and no checkout field
                                // editor plugin is active.
                                BillingDetailsFragment billingFragment = new BillingDetailsFragment();
                                Bundle billingArgs = new Bundle();
                                billingArgs.putBoolean("from_cart_screen", true);
                                billingFragment.setArguments(billingArgs);
                                fragment.navigateTo(billingFragment);
                            }
                        } else {
                            // A null defaultData raises Kotlin's uninitialized-property exception;
                            // throw null is never reached because that call always throws.
                            Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                        throw null;
                    }
                    return;
                }
            }
            es.dmoral.toasty.Toasty.success(fragment.requireContext(), "Add Products to cart", Toast.LENGTH_SHORT).show();
        }
    }

    final public boolean loginFirst;
    final public CartFragment fragment;
    final public boolean shouldLogin;
    /**
     * settings may be null; then a click with items in the cart only shows the add-products toast.
     */
    final public SettingsData settings;

    public CheckoutClickListener(boolean shouldLogin, CartFragment fragment, boolean loginFirst, SettingsData settings) {
        this.shouldLogin = shouldLogin;
        this.fragment = fragment;
        this.loginFirst = loginFirst;
        this.settings = settings;
    }

}
