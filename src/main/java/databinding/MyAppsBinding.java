/*
 * Binds the my-apps layout, a FrameLayout root containing a single AMSMyAppsView. inflate builds
 * the view tree and passes it to bind; bind casts the root and finds the view by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.obvomex.baselibrary.myapp.AMSMyAppsView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout my_apps. */
public final class MyAppsBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final AMSMyAppsView myAppsView;

    private MyAppsBinding(FrameLayout rootView) {
        this.rootView = rootView;
        myAppsView = rootView.findViewById(R.id.my_apps_view);
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static MyAppsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MyAppsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding by hand keeps the returned view as the
        // layout's own root.
        View root = inflater.inflate(R.layout.my_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MyAppsBinding bind(View rootView) {
        return new MyAppsBinding((FrameLayout) rootView);
    }
}
