/*
 * Holds the inflated fragment_profile tree, rooted in a LinearLayout, and exposes a LinearLayout
 * container for each of nine rows named profile, rewards, orders, address, password, chat,
 * settings, login and logout, along with a title bar, a compose host from the base library and a
 * version label. Every row but chat has a paired vw view; chat instead carries an icon and a
 * label. Callers reach the views through inflate or bind, both of which end in the private
 * constructor's single pass of id lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_profile. */
public final class FragmentProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AmsComposeView amsComposeView;
    public final AMSTitleBar amsTitleBar;
    /**
     * Typed LinearLayout, so the view with id cl_profile must really be a LinearLayout;
     * findViewById's generic result is cast on assignment, and any other view type throws
     * ClassCastException while binding.
     */
    public final LinearLayout clProfile;
    public final TextView tvUsername;
    public final TextView tvEmail;
    public final View vwProfile;
    public final LinearLayout clRewards;
    public final TextView tvRewards;
    public final View vwRewards;
    public final LinearLayout clOrders;
    public final View vwOrders;
    public final LinearLayout clAddress;
    public final View vwAddress;
    public final LinearLayout clPassword;
    public final View vwPassword;
    public final LinearLayout clChat;
    public final ImageView ivChat;
    public final TextView tvChat;
    public final LinearLayout clSettings;
    public final View vwSettings;
    public final LinearLayout clLogin;
    public final View vwLogin;
    public final LinearLayout clLogout;
    public final View vwLogout;
    public final TextView tvVersionName;

    /**
     * Runs every lookup once, in field order; a missing id leaves that field null, and views added
     * to the tree later are not seen by this binding.
     */
    private FragmentProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsComposeView = rootView.findViewById(R.id.ams_compose_view);
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        clProfile = rootView.findViewById(R.id.cl_profile);
        tvUsername = rootView.findViewById(R.id.tv_username);
        tvEmail = rootView.findViewById(R.id.tv_email);
        vwProfile = rootView.findViewById(R.id.vw_profile);
        clRewards = rootView.findViewById(R.id.cl_rewards);
        tvRewards = rootView.findViewById(R.id.tv_rewards);
        vwRewards = rootView.findViewById(R.id.vw_rewards);
        clOrders = rootView.findViewById(R.id.cl_orders);
        vwOrders = rootView.findViewById(R.id.vw_orders);
        clAddress = rootView.findViewById(R.id.cl_address);
        vwAddress = rootView.findViewById(R.id.vw_address);
        clPassword = rootView.findViewById(R.id.cl_password);
        vwPassword = rootView.findViewById(R.id.vw_password);
        clChat = rootView.findViewById(R.id.cl_chat);
        ivChat = rootView.findViewById(R.id.iv_chat);
        tvChat = rootView.findViewById(R.id.tv_chat);
        clSettings = rootView.findViewById(R.id.cl_settings);
        vwSettings = rootView.findViewById(R.id.vw_settings);
        clLogin = rootView.findViewById(R.id.cl_login);
        vwLogin = rootView.findViewById(R.id.vw_login);
        clLogout = rootView.findViewById(R.id.cl_logout);
        vwLogout = rootView.findViewById(R.id.vw_logout);
        tvVersionName = rootView.findViewById(R.id.tv_version_name);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater take layout parameters from it without
        // adding the view; addView below attaches it only when asked, so attachToParent true with
        // a null parent fails.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentProfileBinding bind(View rootView) {
        // The given view itself must be a LinearLayout; a root of any other type throws
        // ClassCastException here.
        return new FragmentProfileBinding((LinearLayout) rootView);
    }
}
