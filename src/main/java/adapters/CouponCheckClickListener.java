/*
 * Click handler with three behaviours chosen by kind: blog selection for kinds 0 and 1, and coupon
 * checking for any other kind. For coupons, empty input shows the add-coupon string and a code
 * equal to one already applied shows "Coupon Already Applied". Otherwise the coupon lookup URL
 * from the mapper's default data is joined with the trimmed code and handed to checkCoupon
 * together with the fragment's view model.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.cart.CouponModelElement;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;

import com.obvomex.baselibrary.button.AMSButtonView;

import java.util.ArrayList;

import app.dalnerio.viewmodel.ApplyCouponViewModel;
import app.dalnerio.viewmodel.CouponCheckLoaderKt;
import mapper.AppDataMapper;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import profile.ApplyCouponFragment;
import kotlin.text.StringsKt;
import utils.ViewExtKt;

public final class CouponCheckClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public CouponCheckClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                Function2 onBlogSelected = (Function2) this.first;
                Value blog = (Value) this.second;
                // The id is sent as text, and a null name is sent as an empty string.
                String id = String.valueOf(blog.getId());
                String name = blog.getName();
                onBlogSelected.invoke(id, name == null ? "" : name);
                return;
            }
            case 1: {
                Function1 onBlogSelected = (Function1) this.first;
                Value recentBlog = (Value) this.second;
                onBlogSelected.invoke(recentBlog);
                return;
            }
            // Every kind other than 0 and 1 lands here and is cast as fragment and button.
            default: {
                ApplyCouponFragment fragment = (ApplyCouponFragment) this.first;
                AMSButtonView button = (AMSButtonView) this.second;
                // Emptiness is tested before trimming, so input of only spaces passes. It is
                // trimmed to "", and if no applied code equals "" the request URL ends in "/".
                if (String.valueOf(fragment.getBinding().couponInput.getText()).length() > 0) {
                    Iterable coupons = fragment.getCouponModel().getAppliedCoupons();
                    ArrayList<Object> matches = new ArrayList<>();
                    for (Object coupon : coupons) {
                        // The typed text must exactly match a code that is already applied. Case
                        // counts here; surrounding spaces are trimmed first, as in the request.
                        if (Intrinsics.areEqual(((CouponModelElement) coupon).getCode(),
                                StringsKt.trim((CharSequence) String.valueOf(fragment.getBinding().couponInput.getText())).toString())) {
                            matches.add(coupon);
                        }
                    }
                    // One match is enough to block the request.
                    if (matches.isEmpty()) {
                        ApplyCouponViewModel viewModel = (ApplyCouponViewModel) fragment.getViewModel();
                        StringBuilder builder = new StringBuilder();
                        DefaultData defaultData = AppDataMapper.defaultData;
                        ApiVersionInfo apiVersionInfo;
                        ApiUrlInfo getCouponApi;
                        String apiUrl;
                        // If default data, its version info or the coupon entry is null, apiUrl
                        // stays null and checkNotNull throws NullPointerException, so default data
                        // must be loaded before this click.
                        if (defaultData != null && (apiVersionInfo = defaultData.getApi_version_info()) != null
                                && (getCouponApi = apiVersionInfo.getApi_ams_wc_get_coupon()) != null) {
                            apiUrl = getCouponApi.getApiUrl();
                        } else {
                            apiUrl = null;
                        }
                        Intrinsics.checkNotNull(apiUrl);
                        // For a base URL U and input " SAVE10 ", the request goes to U/SAVE10.
                        String url = builder.append(apiUrl).append('/')
                                .append(StringsKt.trim((CharSequence) String.valueOf(fragment.getBinding().couponInput.getText())).toString())
                                .toString();
                        CouponCheckLoaderKt.checkCoupon(viewModel, url);
                    } else {
                        ViewExtKt.showMessage(fragment, "Coupon Already Applied");
                    }
                } else {
                    // The message text is looked up through the button's resources.
                    String message = button.getResources().getString(R.string.add_coupon);
                    ViewExtKt.showMessage(fragment, message);
                }
                return;
            }
        }
    }
}
