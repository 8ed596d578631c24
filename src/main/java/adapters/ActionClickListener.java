package adapters;

import android.view.View;

import androidx.appcompat.app.v_2;

import app.dalnerio.android.R;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.cart.CouponModelElement;
import app.dalnerio.android.network.models.defaultData.ApiAmsWcGetCoupon;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;

import com.obvomex.baselibrary.button.AMSButtonView;

import java.util.ArrayList;

import a6.CouponBinding;
import app.dalnerio.viewmodel.ApplyCouponViewModel;
import app.dalnerio.viewmodel.CouponCheckLoader;
import mapper.AppDataMapper;
import h.CoroutineLauncher;
import hk.Function1Callback;
import hk.PairCallback;
import kotlin.jvm.internal.Intrinsics;
import profile.ApplyCouponFragment;
import xm.StringSplitKt;

/**
 * The kind value selects the branch. Kinds 0 and 1 pass blog data to a callback, and any other
 * kind runs the coupon apply flow.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionClickListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0: {
                PairCallback onBlogSelected = (PairCallback) this.first;
                Value blog = (Value) this.second;
                String id = String.valueOf(blog.getId());
                String name = blog.getName();
                // A missing name is sent as an empty string, so the callback never receives null.
                onBlogSelected.invoke(id, name == null ? "" : name);
                return;
            }
            case 1: {
                Function1Callback onBlogSelected = (Function1Callback) this.first;
                Value recentBlog = (Value) this.second;
                onBlogSelected.invoke(recentBlog);
                return;
            }
            default: {
                ApplyCouponFragment fragment = (ApplyCouponFragment) this.first;
                AMSButtonView button = (AMSButtonView) this.second;
                // An empty coupon input shows the add-coupon message instead of making a request.
                if (String.valueOf(((CouponBinding) fragment.getBinding()).couponInput.getText()).length() > 0) {
                    Iterable coupons = fragment.getCouponModel().coupons;
                    ArrayList<Object> matches = new ArrayList<>();
                    for (Object coupon : coupons) {
                        // The typed text must exactly match a code that is already applied. Case
                        // and surrounding spaces count here.
                        if (Intrinsics.areEqual(((CouponModelElement) coupon).getCode(),
                                String.valueOf(((CouponBinding) fragment.getBinding()).couponInput.getText()))) {
                            matches.add(coupon);
                        }
                    }
                    // A request is made only when the code is not already in the applied list.
                    if (matches.isEmpty()) {
                        ApplyCouponViewModel viewModel = (ApplyCouponViewModel) fragment.getViewModel();
                        StringBuilder builder = new StringBuilder();
                        DefaultData defaultData = AppDataMapper.defaultData;
                        ApiVersionInfo apiVersionInfo;
                        ApiAmsWcGetCoupon getCouponApi;
                        String apiUrl;
                        if (defaultData != null && (apiVersionInfo = defaultData.getApi_version_info()) != null
                                && (getCouponApi = apiVersionInfo.getApi_ams_wc_get_coupon()) != null) {
                            apiUrl = getCouponApi.getApiUrl();
                        } else {
                            apiUrl = null;
                        }
                        // This throws if the default data has no coupon endpoint configured.
                        Intrinsics.checkNotNull(apiUrl);
                        // The trimmed code is added as the last path segment. For example, base
                        // "…/coupon" and input " SAVE10 " give "…/coupon/SAVE10".
                        String url = builder.append(apiUrl).append('/')
                                .append(StringSplitKt.trim(String.valueOf(((CouponBinding) fragment.getBinding()).couponInput.getText())).toString())
                                .toString();
                        // The check runs in the view model's coroutine scope, so it is tied to the
                        // view model's lifetime.
                        CoroutineLauncher.launch(v_2.j(viewModel), null, 0, new CouponCheckLoader(viewModel, url, null), 3);
                    } else {
                        fragment.showMessage("Coupon Already Applied");
                    }
                } else {
                    String message = button.getResources().getString(R.string.add_coupon);
                    fragment.showMessage(message);
                }
                return;
            }
        }
    }
}
