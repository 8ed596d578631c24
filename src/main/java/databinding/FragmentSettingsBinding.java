/*
 * Holds the inflated fragment_settings tree, a LinearLayout root with just a title bar and a
 * setting view from the base library. Both inflate overloads go through bind, and bind through the
 * private constructor, which looks the two children up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.obvomex.baselibrary.settings.AMSSettingView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_settings. */
public final class FragmentSettingsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final AMSSettingView settingView;

    /**
     * Either lookup yields null when the layout lacks that id; the binding does not check.
     */
    private FragmentSettingsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        settingView = rootView.findViewById(R.id.setting_view);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException when the given root is not a LinearLayout.
     */
    public static FragmentSettingsBinding bind(View rootView) {
        return new FragmentSettingsBinding((LinearLayout) rootView);
    }
}
