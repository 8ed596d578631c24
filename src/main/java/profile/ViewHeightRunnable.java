/*
 * Gives a compose view the current height of a container as its minimum height.
 */
package profile;

import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class ViewHeightRunnable implements Runnable {
    public final int type;
    public final AmsComposeView composeView;
    public final RelativeLayout container;

    public ViewHeightRunnable(AmsComposeView composeView, RelativeLayout container, int type) {
        this.type = type;
        this.composeView = composeView;
        this.container = container;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches do the same thing, so the type has no effect on the result.
        switch (this.type) {
            case 0:
                // getHeight() is 0 until the container has been laid out, so this gives a useful
                // minimum only when it runs after layout.
                composeView.setMinimumHeight(container.getHeight());
                return;
            default:
                composeView.setMinimumHeight(container.getHeight());
                return;
        }
    }
}
