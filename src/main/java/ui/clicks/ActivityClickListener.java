/*
 * Runs one of five click behaviours chosen by an integer code fixed at construction, casting the
 * stored target to the screen that code serves; codes outside 0 to 4 do nothing. Code 4 saves the
 * chosen shipping method and moves checkout on to order status or payment methods, and 3 lowers
 * the product quantity shown. Code 2 switches blogs to grid layout under the same preference key
 * as the list branch of ActionClickListener. Code 1 validates and submits a password change
 * through ProfileViewModel, and 0 opens the chat screen from HomeActivity.
 */
package ui.clicks;

import databinding.ChangePasswordBinding;
import databinding.ShippingBinding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dalnerio.android.R;
import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.AppSettings;
import app.dalnerio.android.network.models.defaultData.CheckoutSettings;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.defaultData.Theme;
import app.dalnerio.android.network.models.login.LoginData;
import app.dalnerio.android.network.models.shipping.ShippingMethodResponse;
import app.dalnerio.android.ui.activities.HomeActivity;

import com.google.gson.Gson;

import mapper.AppDataMapper;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import profile.BlogFragment;
import profile.ChangePasswordViewsFragment;
import profile.CustomChatFragment;
import profile.OrderStatusFragment;
import profile.PaymentMethodFragment;
import profile.ProductDetailFragment;
import profile.ShippingFragment;

import app.dalnerio.viewmodel.ProfileViewModel;


/**
 * Click listener that picks its behaviour by the action index given at construction.
 */
public final class ActivityClickListener
  implements View.OnClickListener
{
  /**
   * Selects the onClick branch; the target must be of the type that branch casts to, or the click
   * throws ClassCastException.
   */
  public final int action;
  public final Object target;

  public ActivityClickListener(int action, Object target)
  {
    this.action = action;
    this.target = target;
  }

  @Override
  public final void onClick(View view)
  {
    Object target = this.target;
    switch (this.action)
    {
    case 4:
    {
      ShippingFragment fragment = (ShippingFragment)target;
      // With no method chosen, the methods view plays the error animation and nothing is saved or
      // navigated.
      if (fragment.shippingMethodResponse == null)
      {
        // No shipping method selected yet
        Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.error_animation);
        ((ShippingBinding)fragment.getBinding()).shippingMethodsView.startAnimation(animation);
      }
      else
      {
        // Creates the ApiData singleton on first use if it does not exist yet.
        if (ApiData.instance == null)
          ApiData.instance = new ApiData();
        Context context = fragment.requireContext();
        ShippingMethodResponse response = fragment.shippingMethodResponse;
        Intrinsics.checkNotNull(response);
        // The chosen method is stored as Gson JSON under shipping_method_response before any
        // navigation happens.
        String json = new Gson().toJson(response);
        context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit().putString("shipping_method_response", json).apply();
        ShippingMethodResponse selected = fragment.shippingMethodResponse;
        String cost;
        Float shippingCost;
        // Cost and tax arrive as text: a missing value makes checkNotNull throw, and non-numeric
        // text makes parseFloat throw NumberFormatException.
        if ((selected != null) && ((cost = selected.getCost()) != null))
          shippingCost = Float.parseFloat(cost);
        else
          shippingCost = null;
        Intrinsics.checkNotNull(shippingCost);
        float costValue = shippingCost;
        Float tax = null;
        ShippingMethodResponse selectedForTax = fragment.shippingMethodResponse;
        if (selectedForTax != null)
        {
          String taxText = selectedForTax.getTax();
          if (taxText != null)
            tax = Float.parseFloat(taxText);
        }
        Intrinsics.checkNotNull(tax);
        // For example, cost "5.00" and tax "0.50" give a shipping total of 5.5.
        float shippingTotal = tax + costValue;
        // The free path needs both totals to be exactly 0.0; orderTotal 0 with a shipping total of
        // 5.5 still goes on to the payment choice.
        if ((fragment.orderTotal == 0.0F) && (shippingTotal == 0.0F))
        {
          // Nothing to pay: go straight to the order status screen
          OrderStatusFragment orderStatusFragment = new OrderStatusFragment();
          Bundle bundle = new Bundle();
          bundle.putString("order_status", "processing");
          orderStatusFragment.setArguments(bundle);
          fragment.navigateTo(orderStatusFragment);
        }
        else
        {
          // The payment-method screen is chosen only when every link from
          // AppDataMapper.defaultData down to show_payment_methods_screen_bool is present and that
          // flag equals 1. Any null link or other value leads to OrderStatusFragment with no
          // arguments.
          boolean showPaymentMethods = false;
          DefaultData defaultData = AppDataMapper.defaultData;
          if (defaultData != null)
          {
            Theme theme = defaultData.getTheme();
            if (theme != null)
            {
              AppSettings appSettings = theme.getApp_settings();
              if (appSettings != null)
              {
                CheckoutSettings checkoutSettings = appSettings.getCheckout_settings();
                if (checkoutSettings != null)
                {
                  Integer showPaymentMethodsScreen = checkoutSettings.getShow_payment_methods_screen_bool();
                  if ((showPaymentMethodsScreen != null) && (showPaymentMethodsScreen.intValue() == 1))
                    showPaymentMethods = true;
                }
              }
            }
          }
          if (showPaymentMethods)
            fragment.navigateTo(new PaymentMethodFragment());
          else
            fragment.navigateTo(new OrderStatusFragment());
        }
      }
      return;
    }
    case 3:
    {
      ProductDetailFragment fragment = (ProductDetailFragment)target;
      // Non-numeric text in the quantity view makes parseInt throw. The value never drops below 1,
      // so 3 becomes 2 and 1 stays 1.
      int quantity = Integer.parseInt(fragment.getBinding().tvProductQuantity.getText().toString());
      int newQuantity = quantity > 1 ? quantity - 1 : quantity;
      fragment.getBinding().tvProductQuantity.setText(String.valueOf(newQuantity));
      return;
    }
    case 2:
    {
      BlogFragment fragment = (BlogFragment)target;
      // The field is set before it is read back, so the saved blogViewType and applyViewType both
      // see grid.
      fragment.blogViewType = "grid";
      Context context = fragment.requireContext();
      String viewType = fragment.blogViewType;
      SharedPreferences.Editor editor = context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
      editor.putString("blogViewType", viewType);
      editor.apply();
      fragment.applyViewType();
      return;
    }
    case 1:
    {
      ChangePasswordViewsFragment fragment = (ChangePasswordViewsFragment)target;
      // All three layout errors are cleared first, so a message from an earlier click disappears
      // once its field is fixed.
      boolean valid = true;
      ((ChangePasswordBinding)fragment.getBinding()).oldPasswordLayout.setError("");
      ((ChangePasswordBinding)fragment.getBinding()).newPasswordLayout.setError("");
      ((ChangePasswordBinding)fragment.getBinding()).confirmPasswordLayout.setError("");
      // Checks stop at the first failure, so at most one error shows. The order is: old empty, new
      // empty, confirm empty, new and confirm differ, then new shorter than 8. For example, new
      // and confirm both "abc" pass the match check but fail on length.
      if (String.valueOf(((ChangePasswordBinding)fragment.getBinding()).oldPasswordInput.getText()).length() == 0)
      {
        ((ChangePasswordBinding)fragment.getBinding()).oldPasswordLayout.setError(fragment.getString(R.string.enteroldPass));
        valid = false;
      }
      else if (String.valueOf(((ChangePasswordBinding)fragment.getBinding()).newPasswordInput.getText()).length() == 0)
      {
        ((ChangePasswordBinding)fragment.getBinding()).newPasswordLayout.setError(fragment.getString(R.string.enter_your_password));
        valid = false;
      }
      else if (String.valueOf(((ChangePasswordBinding)fragment.getBinding()).confirmPasswordInput.getText()).length() == 0)
      {
        ((ChangePasswordBinding)fragment.getBinding()).confirmPasswordLayout.setError(fragment.getString(R.string.re_enter_password));
        valid = false;
      }
      else if (!Intrinsics.areEqual(String.valueOf(((ChangePasswordBinding)fragment.getBinding()).newPasswordInput.getText()), String.valueOf(((ChangePasswordBinding)fragment.getBinding()).confirmPasswordInput.getText())))
      {
        ((ChangePasswordBinding)fragment.getBinding()).confirmPasswordLayout.setError(fragment.getString(R.string.did_not_match));
        valid = false;
      }
      else if (String.valueOf(((ChangePasswordBinding)fragment.getBinding()).newPasswordInput.getText()).length() < 8)
      {
        ((ChangePasswordBinding)fragment.getBinding()).newPasswordLayout.setError(fragment.requireContext().getString(R.string.invalid_password_length, Integer.valueOf(8)));
        valid = false;
      }
      if (valid)
      {
        // Without loginData, a valid form is not sent and no message is shown.
        LoginData loginData = fragment.loginData;
        if (loginData != null)
        {
          View progressBar = ((ChangePasswordBinding)fragment.getBinding()).progressBar;
          // The progress bar is shown before the URL lookup, so a missing endpoint throws with the
          // bar already visible.
          progressBar.setVisibility(View.VISIBLE);
          ProfileViewModel viewModel = (ProfileViewModel)fragment.getViewModel();
          DefaultData defaultData = fragment.defaultData;
          // An unset defaultData throws UninitializedPropertyAccessException instead of sending
          // the request.
          if (defaultData == null)
          {
            Intrinsics.throwUninitializedPropertyAccessException("defaultData");
            throw null;
          }
          String apiUrl = null;
          ApiVersionInfo apiVersionInfo = defaultData.getApi_version_info();
          if (apiVersionInfo != null)
          {
            // Any null step on the way to the change-password endpoint leaves apiUrl null, and
            // checkNotNull then throws.
            ApiUrlInfo changePasswordApi = apiVersionInfo.getApi_ams_wc_post_user_profile_change_password();
            if (changePasswordApi != null)
              apiUrl = changePasswordApi.getApiUrl();
          }
          Intrinsics.checkNotNull(apiUrl);
          // The header joins token type and access token with one space; for example, type Bearer
          // and token abc give "Bearer abc".
          String authorization = loginData.getToken_type() + " " + loginData.getAccess_token();
          HashMap<String, String> params = new HashMap<>();
          params.put("old_password", String.valueOf(((ChangePasswordBinding)fragment.getBinding()).oldPasswordInput.getText()));
          params.put("new_password", String.valueOf(((ChangePasswordBinding)fragment.getBinding()).newPasswordInput.getText()));
          params.put("confirm_password", String.valueOf(((ChangePasswordBinding)fragment.getBinding()).confirmPasswordInput.getText()));
          viewModel.changePassword(apiUrl, authorization, params);
        }
      }
      return;
    }
    case 0:
    {
      HomeActivity activity = (HomeActivity)target;
      activity.openFragment(new CustomChatFragment(), true);
      return;
    }
    }
  }
}
