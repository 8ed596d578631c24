/*
 * Runs one of three tap actions chosen by the type value: passing a page to a page-selection
 * callback, removing all applied coupons on the cart screen, or opening the third product of a
 * dashboard section. Owner and payload are cast to the types each branch expects, so a mismatched
 * pair throws ClassCastException.
 */
package adapters;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.settings.SettingsData;

import app.rating.AppUtils;

import databinding.CartBinding;

import kotlin.jvm.functions.Function1;

import profile.CartFragment;
import profile.DashboardFragment;

public final class SettingsClickListener implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs.
    public final int type;
    public final Object owner;
    public final Object payload;

    public SettingsClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                Function1 onPageSelected = (Function1) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(onPageSelected, "$onPageSelected");
                Value page = (Value) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(page, "$page");
                onPageSelected.invoke(page);
                return;
            }
            case 1: {
                CartFragment fragment = (CartFragment) this.owner;
                SettingsData settingsData = (SettingsData) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Clears every applied coupon and zeroes the coupon discount before the totals are
                // recomputed below, so updateTotals sees no coupon discount.
                fragment.getCartViewModel().getAppliedCoupons().clear();
                fragment.getCartViewModel().getCouponDiscount().setValue(Float.valueOf(0.0f));
                String tag = AppUtils.TAG;
                // A null settings value throws here, after the coupons are already cleared.
                kotlin.jvm.internal.Intrinsics.checkNotNull(settingsData);
                DefaultData defaultData = fragment.defaultData;
                // Unset defaultData throws UninitializedPropertyAccessException; the throw null is
                // unreachable.
                if (defaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                String currency_symbol = defaultData.getCurrency_symbol();
                if (currency_symbol == null) {
                    currency_symbol = "";
                }
                // Formats zero with the decoded currency symbol, empty when the symbol is null.
                String price = AppUtils.formatPrice("0.0", settingsData, Html.fromHtml(currency_symbol, Html.FROM_HTML_MODE_COMPACT).toString());
                CartBinding binding = fragment.getBinding();
                Spanned discountText = Html.fromHtml("-" + price, Html.FROM_HTML_MODE_COMPACT);
                // The coupon amount view shows a minus-prefixed zero; unlike the rewards cancel
                // branch in ProductClickListener, no views are hidden here.
                binding.tvCouponDiscountAmount.setText(discountText);
                fragment.updateTotals();
                return;
            }
            default: {
                DashboardFragment fragment = (DashboardFragment) this.owner;
                DashboardDataItem dashboardData = (DashboardDataItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                // Index 2 needs at least three entries in the section's value list, else get
                // throws; the product opens with empty attributes.
                Value product = (Value) dashboardData.getValue().get(2);
                String attributes;
                attributes = "";
                fragment.openProduct(product, attributes);
                return;
            }
        }
    }
}
