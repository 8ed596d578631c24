/*
 * Binds fragment_payment_method and exposes a title bar, a RecyclerView of payment methods, a
 * progress bar and a button. Both inflate overloads go through the three-argument one, which
 * inflates R.layout.fragment_payment_method and calls bind. bind casts the root to LinearLayout,
 * so a different root type fails there with ClassCastException. The private constructor then
 * resolves the four children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.recyclerview.widget.RecyclerView;
import com.obvomex.baselibrary.button.AMSButtonView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout fragment_payment_method. */
public final class FragmentPaymentMethodBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final AMSTitleBar amsTitleBar;
    public final RecyclerView paymentMethodsView;
    public final ProgressBar progressBar;
    public final AMSButtonView amsButton;

    private FragmentPaymentMethodBinding(LinearLayout rootView) {
        this.rootView = rootView;
        amsTitleBar = rootView.findViewById(R.id.ams_title_bar);
        paymentMethodsView = rootView.findViewById(R.id.payment_methods_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        amsButton = rootView.findViewById(R.id.ams_button);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPaymentMethodBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the root is inflated without layout params from a
        // container and is left unattached for the caller.
        return inflate(inflater, null, false);
    }

    public static FragmentPaymentMethodBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_payment_method, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPaymentMethodBinding bind(View rootView) {
        return new FragmentPaymentMethodBinding((LinearLayout) rootView);
    }
}
