package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dalnerio.android.network.models.asyncDashboard.Value;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import e8.ItemData;
import hk.Function1Callback;
import i8.ItemListener;
import i8.ItemOwner;
import z7.CartItem;
import z7.CartItemAdapter;

/**
 * One listener class serves several click sites. The kind value decides how target and payload are
 * cast, so each kind must be built with the matching pair.
 */
public final class MultiActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiActionClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                Function1Callback onBlogSelected = (Function1Callback) this.target;
                Value blog = (Value) this.payload;
                onBlogSelected.invoke(blog);
                return;
            }
            case 1: {
                ImageView icon = (ImageView) this.target;
                RelativeLayout container = (RelativeLayout) this.payload;
                // A visible icon gets the click forwarded to it. Otherwise the container is
                // disabled so it stops taking clicks.
                if (icon.getVisibility() == View.VISIBLE) {
                    icon.performClick();
                } else {
                    container.setEnabled(false);
                }
                return;
            }
            case 2: {
                CartItemAdapter adapter = (CartItemAdapter) this.target;
                CartItem item = (CartItem) this.payload;
                // This call passes FALSE and a zero quantity.
                adapter.listener.onItemAction(item, Boolean.FALSE, 0);
                return;
            }
            case 3: {
                ItemOwner owner = (ItemOwner) this.target;
                ItemData item = (ItemData) this.payload;
                // Exceptions thrown by the item listener are caught and printed, so the click
                // never crashes the view.
                try {
                    ItemListener listener = owner.listener;
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default: {
                // Any kind other than 0 to 3 expects a Snackbar and a click listener. The wrapped
                // listener runs first, and then b(1) is called on the bar.
                BaseTransientBottomBar bar = (Snackbar) this.target;
                View.OnClickListener listener = (View.OnClickListener) this.payload;
                listener.onClick(it);
                bar.b(1);
                return;
            }
        }
    }
}
