/*
 * Kind 0 hands a blog Value to a one-argument callback. Kind 1 treats target as an icon and
 * payload as its container: while the icon is visible the click is forwarded to it, and otherwise
 * the container is disabled. Other kinds do nothing.
 */
package adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.dalnerio.android.network.models.asyncDashboard.Value;

import kotlin.jvm.functions.Function1;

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
                Function1 onBlogSelected = (Function1) this.target;
                Value blog = (Value) this.payload;
                onBlogSelected.invoke(blog);
                return;
            }
            case 1: {
                ImageView icon = (ImageView) this.target;
                RelativeLayout container = (RelativeLayout) this.payload;
                // Only VISIBLE counts; INVISIBLE and GONE both disable the container, and nothing
                // here enables it again.
                if (icon.getVisibility() == View.VISIBLE) {
                    icon.performClick();
                } else {
                    container.setEnabled(false);
                }
                return;
            }
        }
    }
}
