/*
 * Binds the transaction result layout: a status image, a label and a message text, an
 * AMSButtonView and a home text, all under a LinearLayout root. inflate creates the views and
 * hands them to bind, which fills every field in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.obvomex.baselibrary.button.AMSButtonView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout transaction. */
public final class TransactionBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView ivTransactionStatus;
    public final TextView tvTransactionLabel;
    public final TextView tvMessage;
    public final AMSButtonView btnAction;
    public final TextView tvHome;

    private TransactionBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivTransactionStatus = rootView.findViewById(R.id.iv_transaction_status);
        tvTransactionLabel = rootView.findViewById(R.id.tv_transaction_label);
        tvMessage = rootView.findViewById(R.id.tv_message);
        btnAction = rootView.findViewById(R.id.btn_action);
        tvHome = rootView.findViewById(R.id.tv_home);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TransactionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static TransactionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached from its parent and is added to it below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A root of any type other than LinearLayout fails this cast.
     */
    public static TransactionBinding bind(View rootView) {
        return new TransactionBinding((LinearLayout) rootView);
    }
}
