package profile;

import android.os.Bundle;
import android.view.View;

import auth.BaseFragment;
import com.obvomex.baselibrary.sidemenu.AMSSideMenuView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;
import com.obvomex.baselibrary.titlebar.AMSWebViewTitleBar;
import databinding.CartBinding;
import sidemenu.SideMenuListener;
import titlebar.TitleBarListener2;

/**
 * actionType picks the branch and how obj is cast: 0 is a CartFragment, 1 the side menu, anything
 * else the web view title bar.
 */
public final class ActionClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        try {
            int actionType = this.actionType;
            Object obj = this.obj;
            switch (actionType) {
                case 1: {
                    AMSSideMenuView sideMenuView = (AMSSideMenuView) obj;
                    int i = AMSSideMenuView.DEFAULT_INDEX;
                    ik.Intrinsics.checkNotNullParameter(sideMenuView, "this$0");
                    SideMenuListener listener = sideMenuView.sideMenuListener;
                    if (listener != null) {
                        listener.onSideMenuClose();
                    }
                    return;
                }
                case 0:
                    openTotalPrice((CartFragment) obj);
                    return;
                default: {
                    AMSWebViewTitleBar titleBar = (AMSWebViewTitleBar) obj;
                    int i = AMSWebViewTitleBar.DEFAULT_INDEX;
                    ik.Intrinsics.checkNotNullParameter(titleBar, "this$0");
                    try {
                        TitleBarListener2 listener = titleBar.titleBarListener;
                        if (listener != null) {
                            listener.onTitleBarButtonClick(AMSTitleBar.ButtonType.MENU);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Rethrows a checked Throwable unwrapped, so callers see the original exception type.
            throw sneakyThrow(e);
        }
    }

    private static void openTotalPrice(BaseFragment fragment) {
        int i = CartFragment.NO_REQUEST_CODE;
        ik.Intrinsics.checkNotNullParameter(fragment, "this$0");
        TotalPriceFragment totalPriceFragment = new TotalPriceFragment();
        Bundle bundle = new Bundle();
        String text = ((CartBinding) fragment.getBinding()).totalText.getText().toString();
        // keep only digits and the decimal point of the displayed total
        StringBuilder sb = new StringBuilder();
        int length = text.length();
        int index = 0;
        while (index < length) {
            char ch = text.charAt(index);
            boolean isDigit = Character.isDigit(ch);
            boolean result = (!isDigit && ch != '.') ? false : true;
            if (result) {
                sb.append(ch);
            }
            index++;
        }
        String c = sb.toString();
        ik.Intrinsics.checkNotNullExpressionValue(c, "filterTo(StringBuilder(), predicate).toString()");
        // Text with no digits, or with more than one '.', makes parseDouble throw out of onClick.
        bundle.putDouble("total_price", Double.parseDouble(c));
        totalPriceFragment.setArguments(bundle);
        fragment.navigateTo(totalPriceFragment);
    }

    final public Object obj;

    final public int actionType;

    public ActionClickListener(int actionType, Object obj) {
        this.actionType = actionType;
        this.obj = obj;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

}
