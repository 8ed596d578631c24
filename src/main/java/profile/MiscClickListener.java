/*
 * Handles two unrelated clicks, chosen by an action code fixed at construction, and casts target
 * to the fragment that code expects. Action 0 plays a tap animation on the address screen's
 * create-account icon and flips the fragment's isUpdateAccountChecked flag, which lives on the
 * fragment and so persists between clicks. Action 1 closes the language screen's bottom sheet.
 */
package profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatDialog;

import app.dalnerio.android.R;

import androidx.core.content.ContextCompat;
import databinding.FragmentAddressBinding;
import kotlin.jvm.internal.Intrinsics;

/**
 * Second click dispatcher; action must match the type of target.
 */
public final class MiscClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick, and any code other than 0 or 1 makes a click do nothing.
     */
    public final int action;
    public final Object target;

    public MiscClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (action) {
            case 0:
                AddressFragment addressFragment = (AddressFragment) target;
                FragmentAddressBinding checkBinding = addressFragment.getBinding();
                Animation loadAnimation = AnimationUtils.loadAnimation(addressFragment.requireContext(), R.anim.view_tap);
                checkBinding.ivCreateAccount.startAnimation(loadAnimation);
                boolean isChecked = addressFragment.isUpdateAccountChecked;
                Drawable drawable;
                // Flag and icon change together: true becomes false with the unchecked image, and
                // false becomes true with the tick.
                if (isChecked) {
                    addressFragment.isUpdateAccountChecked = false;
                    Context context = addressFragment.requireContext();
                    drawable = ContextCompat.getDrawable(context, R.drawable.unchecked);
                } else {
                    addressFragment.isUpdateAccountChecked = true;
                    Context context = addressFragment.requireContext();
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_tick);
                }
                checkBinding.ivCreateAccount.setImageDrawable(drawable);
                return;
            case 1:
                LanguageFragment languageFragment = (LanguageFragment) target;
                AppCompatDialog bottomSheetDialog = languageFragment.bottomSheetDialog;
                // A null dialog means the property was read before it was assigned.
                if (bottomSheetDialog != null) {
                    bottomSheetDialog.dismiss();
                    return;
                } else {
                    // Raises the error Kotlin gives for an unassigned lateinit property, so the
                    // throw null after it is never reached.
                    Intrinsics.throwUninitializedPropertyAccessException("bottomSheetDialog");
                    throw null;
                }
        }
    }
}
