/*
 * Binds the profile screen layout: a title bar, an AMSLoginView, an AMSForgotPasswordView and a
 * progress bar under one LinearLayout. The login and forgot-password views are both part of this
 * one layout. Fields are filled in the constructor, which inflate reaches through bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import com.obvomex.baselibrary.forgotPassword.AMSForgotPasswordView;
import com.obvomex.baselibrary.login.AMSLoginView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout profile. */
public final class ProfileBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar titleBar;
    public final AMSLoginView loginView;
    public final AMSForgotPasswordView forgotPasswordView;
    public final ProgressBar progressBar;

    private ProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        titleBar = rootView.findViewById(R.id.title_bar);
        loginView = rootView.findViewById(R.id.login_view);
        forgotPasswordView = rootView.findViewById(R.id.forgot_password_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is added to the parent only when attachToParent is true; otherwise the caller
        // decides where to place the returned root.
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ProfileBinding bind(View rootView) {
        return new ProfileBinding((LinearLayout) rootView);
    }
}
