/*
 * Routes a click to one of three actions, chosen by the action code, and casts target to the
 * fragment that action expects. Action 0 animates the address screen's update-account icon and
 * toggles the fragment's isUpdateAccountChecked flag, changing the icon along with it. Action 1
 * reads the all-categories API URL from the dashboard's default data, puts it in the arguments of
 * a new category screen and navigates there. Action 2 saves the chosen language's code and name in
 * private shared preferences and then starts AnimationActivity.
 */
package profile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.customerLanguage.CustomerLanguageModel;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.ui.activities.AnimationActivity;

import androidx.core.content.ContextCompat;
import databinding.FragmentAddressBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Third click dispatcher; action must match the type of target.
 */
public final class NavigationClickListener implements View.OnClickListener {
    /**
     * Codes 0 to 2 are handled, and any other code makes the click do nothing.
     */
    public final int action;
    public final Object target;

    public NavigationClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Drawable drawable;
        ApiUrlInfo apiAmsWcGetAllCategories;
        // Stays null unless every link of the default-data chain is present;
        // StringBuilder.append(null) then writes the text "null", so the argument becomes
        // "null?category=".
        String apiUrl = null;
        switch (action) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                FragmentAddressBinding checkBinding = addressFragment.getBinding();
                Animation loadAnimation = AnimationUtils.loadAnimation(addressFragment.requireContext(), R.anim.view_tap);
                checkBinding.ivUpdateAccount.startAnimation(loadAnimation);
                boolean isChecked = addressFragment.isUpdateAccountChecked;
                if (isChecked) {
                    addressFragment.isUpdateAccountChecked = false;
                    Context context = addressFragment.requireContext();
                    drawable = ContextCompat.getDrawable(context, R.drawable.unchecked);
                } else {
                    addressFragment.isUpdateAccountChecked = true;
                    Context context = addressFragment.requireContext();
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_tick);
                }
                checkBinding.ivUpdateAccount.setImageDrawable(drawable);
                return;
            case 1:
                DashboardFragment dashboardFragment = (DashboardFragment) target;
                CategoryFragment categoryFragment = new CategoryFragment();
                Bundle bundle = new Bundle();
                StringBuilder sb = new StringBuilder();
                DefaultData defaultData = dashboardFragment.defaultData;
                // Works like Kotlin's lateinit check: reading defaultData before the dashboard
                // sets it throws UninitializedPropertyAccessException.
                if (defaultData == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo api_version_info = defaultData.getApi_version_info();
                // A missing version info or a missing category entry leaves apiUrl null instead of
                // throwing.
                if (!(api_version_info == null || (apiAmsWcGetAllCategories = api_version_info.getApi_ams_wc_get_all_categories()) == null)) {
                    apiUrl = apiAmsWcGetAllCategories.getApiUrl();
                }
                // The query ends with an empty category parameter: a URL u is stored as u followed
                // by "?category=", with nothing after the equals sign.
                bundle.putString("category_url", sb.append(apiUrl).append("?category=").toString());
                bundle.putString("category_title", "Product Categories");
                categoryFragment.setArguments(bundle);
                dashboardFragment.navigateTo(categoryFragment);
                return;
            case 2:
                LanguageFragment languageFragment = (LanguageFragment) target;
                CustomerLanguageModel customerLanguageModel = languageFragment.selectedLanguage;
                if (customerLanguageModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("languageData");
                    throw null;
                }
                Context codeContext = languageFragment.requireContext();
                // Keeps only the text before the first hyphen, so "en-US" is stored as "en" and a
                // code without a hyphen is stored whole.
                String languageCode = StringsKt.split(customerLanguageModel.getCode(), new String[]{"-"}, false, 0).get(0);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background; code and name go to the same preference file.
                SharedPreferences.Editor editor = codeContext.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                editor.putString("selected_language_code", languageCode);
                editor.apply();
                Context nameContext = languageFragment.requireContext();
                String name = customerLanguageModel.getName();
                // Throws if the name is null, and by then the language code has already been
                // saved.
                Intrinsics.checkNotNullParameter(name, "value");
                SharedPreferences.Editor nameEditor = nameContext.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit();
                nameEditor.putString("selected_language_name", name);
                nameEditor.apply();
                // Runs only after both values are applied, so their in-memory values are already
                // updated when the new activity starts.
                Intent intent = new Intent(languageFragment.requireContext(), AnimationActivity.class);
                languageFragment.startActivity(intent);
                return;
        }
    }
}
