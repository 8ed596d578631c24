/*
 * Binds the consent layout, a FrameLayout root holding one ConsentView that is found by id when
 * the binding is made. inflate goes through bind, so both paths give the same binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.obvomex.baselibrary.consent.ConsentView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout consent_fragment. */
public final class ConsentFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ConsentView consentView;

    private ConsentFragmentBinding(FrameLayout rootView) {
        this.rootView = rootView;
        // Null if the inflated layout has no view with this id.
        consentView = rootView.findViewById(R.id.consent_view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ConsentFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConsentFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // A detached inflation keeps the parent's layout params without adding the view; adding
        // happens below only on request.
        View root = inflater.inflate(R.layout.consent_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConsentFragmentBinding bind(View rootView) {
        return new ConsentFragmentBinding((FrameLayout) rootView);
    }
}
