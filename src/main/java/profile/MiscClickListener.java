package profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.dalnerio.android.R;

import com.obvomex.baselibrary.custompost.AMSPostListView;
import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import content.ContextCompat;
import databinding.CheckBinding;
import postlist.PostListController;
import kotlin.jvm.internal.Intrinsics;
import titlebar.TitleBarListener;

/**
 * Second click dispatcher; action must match the type of target, and any action above 2 is treated
 * as the title bar close button.
 */
public final class MiscClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public MiscClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int action = this.action;
        Object target = this.target;
        switch (action) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                int defaultInt = AddressFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(addressFragment, "this$0");
                CheckBinding checkBinding = (CheckBinding) addressFragment.getBinding();
                // The tap animation starts before the state flips, so it plays whichever way the
                // box turns.
                Animation loadAnimation = AnimationUtils.loadAnimation(addressFragment.requireContext(), R.anim.view_tap);
                checkBinding.checkIcon.startAnimation(loadAnimation);
                // Flips the same isUpdateAccountChecked flag that the second check icon in
                // NavigationClickListener uses.
                boolean isChecked = addressFragment.isUpdateAccountChecked;
                Drawable drawable;
                if (isChecked) {
                    addressFragment.isUpdateAccountChecked = false;
                    checkBinding = (CheckBinding) addressFragment.getBinding();
                    Context context = addressFragment.requireContext();
                    Object lock = ContextCompat.sLock;
                    drawable = ContextCompat.Api21Impl.getDrawable(context, R.drawable.unchecked);
                } else {
                    addressFragment.isUpdateAccountChecked = true;
                    checkBinding = (CheckBinding) addressFragment.getBinding();
                    Context context = addressFragment.requireContext();
                    Object lock = ContextCompat.sLock;
                    drawable = ContextCompat.Api21Impl.getDrawable(context, R.drawable.ic_tick);
                }
                checkBinding.checkIcon.setImageDrawable(drawable);
                return;
            case 1:
                LanguageFragment languageFragment = (LanguageFragment) target;
                int defaultPosition = LanguageFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(languageFragment, "this$0");
                AppCompatDialog bottomSheetDialog = languageFragment.bottomSheetDialog;
                // The dialog must exist before this button is clickable; a null one throws rather
                // than being skipped.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
                    throw null;
                }
            case 2:
                AMSPostListView postListView = (AMSPostListView) target;
                int postListDefault = AMSPostListView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(postListView, "this$0");
                PostListController postListController = postListView.postListListener;
                if (postListController != null) {
                    postListController.onButtonClick();
                }
                // The list is refreshed even when no listener is set.
                postListView.refreshList();
                return;
            default:
                AMSTitleBar titleBar = (AMSTitleBar) target;
                int titleBarDefault = AMSTitleBar.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(titleBar, "this$0");
                // Listener failures are printed and swallowed so the close button cannot crash the
                // view.
                try {
                    TitleBarListener titleBarListener = titleBar.titleBarListener;
                    if (titleBarListener != null) {
                        titleBarListener.onLeftButtonClick(AMSTitleBar.LeftButton.CLOSE);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
