package profile;

import android.content.Context;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dalnerio.android.R;

import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.myapp.AMSMyAppsView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import auth.BaseFragment;
import databinding.BottomViewBinding;
import feed.FeedFragment;
import myapps.ItemClickListener;
import myapps.MyAppsCallback;
import myapps.MyAppsGridAdapter;
import myapps.MyAppsItemListener;
import password.PasswordFieldHolder;
import kotlin.jvm.internal.Intrinsics;
import titlebar.TitleBarListener;

/**
 * Dispatches a click to one of several screens chosen by action; target must be the matching type
 * for that action or the cast throws ClassCastException. Any action above 6 falls to the password
 * toggle branch.
 */
public final class SwitchClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public SwitchClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Stays false unless the field currently shows a PasswordTransformationMethod, so a field
        // with no transformation is treated as visible and gets masked.
        boolean isPasswordHidden = false;
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                int defaultInt = AddressFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(addressFragment, "this$0");
                ShippingDetailsFragment shippingDetailsFragment = new ShippingDetailsFragment();
                Bundle bundle = new Bundle();
                // Carries the cart flag forward so the shipping screen knows where it was opened
                // from.
                bundle.putBoolean("from_cart_screen", addressFragment.fromCartScreen);
                shippingDetailsFragment.setArguments(bundle);
                addressFragment.navigateTo(shippingDetailsFragment);
                return;
            case 1:
                BaseFragment baseFragment = (ProductDetailsFragment) target;
                int noValue = ProductDetailsFragment.NO_VALUE;
                Intrinsics.checkNotNullParameter(baseFragment, "this$0");
                baseFragment.navigateTo(new CartFragment());
                View bottomView = ((BottomViewBinding) baseFragment.getBinding()).bottomView.root;
                Intrinsics.checkNotNullExpressionValue(bottomView, "binding.bottomView.root");
                // 8 is View.GONE; the bottom bar is hidden after moving to the cart so it does not
                // overlap that screen.
                bottomView.setVisibility(8);
                return;
            case 2:
                BaseFragment transactionFragment = (TransactionFragment) target;
                int transactionDefault = TransactionFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(transactionFragment, "this$0");
                transactionFragment.navigateTo(new DashboardFragment());
                return;
            case 3:
                AMSPostListView postListView = (AMSPostListView) target;
                int postListDefault = AMSPostListView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(postListView, "this$0");
                // The flag is set before the icons and layout are refreshed, since updateLayout
                // reads the new mode.
                postListView.isGridView = true;
                ImageView listIcon = postListView.listIcon;
                if (listIcon != null) {
                    // Either icon may be null; each is updated on its own so a missing one does
                    // not stop the other.
                    listIcon.setImageDrawable(postListView.loadDrawable(R.drawable.menu_list));
                }
                ImageView gridIcon = postListView.gridIcon;
                if (gridIcon != null) {
                    gridIcon.setImageDrawable(postListView.loadDrawable(R.drawable.menu_grid_select));
                }
                Log.i("Base Library", "Inside Grid");
                postListView.updateLayout();
                return;
            case 4:
                AMSMyAppsView myAppsView = (AMSMyAppsView) target;
                int myAppsDefault = AMSMyAppsView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(myAppsView, "this$0");
                // viewMode 0 switches to list, 1 switches to grid; any other value is ignored and
                // nothing changes.
                int viewMode = myAppsView.viewMode;
                if (viewMode != 0) {
                    if (viewMode == 1) {
                        myAppsView.viewMode = 0;
                        Context context = myAppsView.appContext;
                        Intrinsics.checkNotNull(context);
                        MyAppsCallback myAppsCallback = new MyAppsCallback(myAppsView);
                        // A fresh grid adapter is built on every switch to grid, so listeners are
                        // attached again to the new instance.
                        myAppsView.setMainGridAdapter(new MyAppsGridAdapter(context, myAppsCallback));
                        myAppsView.getMainGridAdapter().setItemListener(new MyAppsItemListener(myAppsView));
                        RecyclerView recyclerView = myAppsView.recyclerMyApps;
                        if (recyclerView == null) {
                            // recyclerMyApps must be set before the toggle is used; otherwise this
                            // throws instead of failing later.
                            Intrinsics.throwUninitializedPropertyAccessException("recyclerMyApps");
                            throw null;
                        }
                        // Grid mode always shows three columns.
                        recyclerView.setLayoutManager(new GridLayoutManager(3));
                        recyclerView.setAdapter(myAppsView.getMainGridAdapter());
                        ImageView gridToggle = myAppsView.gridView;
                        if (gridToggle == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gridView");
                            throw null;
                        }
                        // The toggle shows the icon of the mode it would switch to, here the list
                        // icon while in grid mode.
                        gridToggle.setImageResource(R.drawable.menu_app_list);
                        ItemClickListener itemClickListener = myAppsView.itemClickListener;
                        if (itemClickListener != null) {
                            itemClickListener.onGridViewSelected();
                            return;
                        }
                        return;
                    }
                    return;
                }
                myAppsView.viewMode = 1;
                ImageView listToggle = myAppsView.gridView;
                if (listToggle == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("gridView");
                    throw null;
                }
                // In list mode the toggle shows the grid icon, the mode a next click returns to.
                listToggle.setImageResource(R.drawable.menu_app_grid);
                myAppsView.showListView();
                ItemClickListener itemListener = myAppsView.itemClickListener;
                if (itemListener != null) {
                    itemListener.onListViewSelected();
                    return;
                }
                return;
            case 5:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                int titleBarDefault = AMSTitleBar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(titleBar, "this$0");
                // Exceptions from the listener are printed and swallowed so a failing handler
                // cannot crash the click.
                try {
                    TitleBarListener titleBarListener = titleBar.titleBarListener;
                    if (titleBarListener != null) {
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.MENU);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 6:
                FeedFragment feedFragment = (FeedFragment) target;
                int feedDefault = FeedFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(feedFragment, "this$0");
                feedFragment.onButtonClick();
                return;
            default:
                PasswordFieldHolder passwordFieldHolder = (PasswordFieldHolder) target;
                TextView textField = passwordFieldHolder.textField;
                if (textField != null) {
                    // The cursor position is read before changing the transformation, because
                    // swapping it resets the selection.
                    int selectionEnd = textField.getSelectionEnd();
                    TextView shownField = passwordFieldHolder.textField;
                    if (shownField != null && (shownField.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        isPasswordHidden = true;
                    }
                    if (isPasswordHidden) {
                        passwordFieldHolder.textField.setTransformationMethod(null);
                    } else {
                        passwordFieldHolder.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so the cursor is only
                    // restored for a valid position.
                    if (selectionEnd >= 0) {
                        passwordFieldHolder.textField.setSelection(selectionEnd);
                    }
                    // Called after the swap so the toggle's look follows the new visibility.
                    passwordFieldHolder.refreshToggleState();
                    return;
                }
                return;
        }
    }
}
