/*
 * Runs one of three click behaviours chosen by an integer code fixed at construction, casting the
 * stored target to the type that code expects. Code 2 switches a BlogFragment to list layout and
 * saves the choice, 1 dismisses an AlertDialog, and every other code, 0 included, logs out from a
 * HomeActivity. Logging out deletes the stored session and language keys, resets the locale and
 * starts AuthActivity.
 */
package ui.clicks;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import app.dalnerio.android.ui.activities.AuthActivity;
import app.dalnerio.android.ui.activities.HomeActivity;

import prefs.PrefsHelper;

import profile.BlogFragment;

/**
 * Click listener that picks its behaviour by the action index given at construction.
 */
public final class ActionClickListener
  implements View.OnClickListener
{
  /**
   * Chooses the onClick branch; the target must be of the type that branch casts to, or the click
   * throws ClassCastException.
   */
  public final int action;
  public final Object target;

  public ActionClickListener(int action, Object target)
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
    case 2:
    {
      BlogFragment fragment = (BlogFragment)target;
      // The field is set before it is read back, so the saved preference and applyViewType both
      // see the list value.
      fragment.blogViewType = "list";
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
      Dialog dialog = (AlertDialog)target;
      dialog.dismiss();
      return;
    }
    // Case 0 is empty and has no break, and codes with no case leave the switch, so both reach the
    // logout steps below.
    case 0:
    }
    // Log out: clear the stored session data and go back to the auth screen
    HomeActivity activity = (HomeActivity)target;
    PrefsHelper.remove(activity, "isLoggedIn");
    PrefsHelper.remove(activity, "login_data");
    PrefsHelper.remove(activity, "user_profile_data");
    PrefsHelper.remove(activity, "cart_products");
    PrefsHelper.remove(activity, "recently_viewed_products");
    PrefsHelper.remove(activity, "local");
    PrefsHelper.remove(activity, "language");
    PrefsHelper.remove(activity, "selected_language_code");
    PrefsHelper.remove(activity, "selected_language_name");
    PrefsHelper.remove(activity, "dashboard_data");
    // English is set here because the saved language entries were just removed.
    activity.updateLocale("en");
    Intent intent = new Intent(activity, AuthActivity.class);
    Bundle bundle = new Bundle();
    bundle.putBoolean("from_app_launch", false);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }
}
