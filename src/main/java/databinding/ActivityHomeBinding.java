/*
 * Holds the views of the home layout, whose root must be a DrawerLayout. inflate builds the layout
 * and hands it to bind, which casts the root. The constructor then finds the linear layout, the
 * container, the bottom bar and the side menu by id once, and later calls use the fields directly.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import com.obvomex.baselibrary.bottombar.AMSBottomBarView;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;

import androidx.viewbinding.ViewBinding;

import app.dalnerio.android.R;

/** View binding of layout activity_home. */
public final class ActivityHomeBinding implements ViewBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final LinearLayout llHome;
    public final FrameLayout container;
    public final AMSBottomBarView bottomNavigation;
    public final AMSSideMenuView sideMenu;

    private ActivityHomeBinding(DrawerLayout rootView) {
        this.rootView = rootView;
        // drawerLayout and rootView are the same object, the root itself.
        drawerLayout = rootView;
        llHome = rootView.findViewById(R.id.ll_home);
        container = rootView.findViewById(R.id.container);
        bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
        // findViewById returns null when no view has the id, so a field can be null if the layout
        // lacks that view.
        sideMenu = rootView.findViewById(R.id.side_menu);
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false still uses parent for layout params, and the view is then
        // added by hand, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityHomeBinding bind(View rootView) {
        // A root of any other type throws ClassCastException here.
        return new ActivityHomeBinding((DrawerLayout) rootView);
    }
}
