/*
 * Runs one of three tap actions chosen by the type value: sending an order to the orders adapter's
 * action callback, opening the sale-products list from a dashboard section, or opening a dashboard
 * product. Owner and payload are cast to the types each branch expects. The sale list uses the
 * same search and filter endpoints as the new-products list in ProductClickListener, each narrowed
 * by an on_sale query parameter.
 */
package adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.order.CreateOrderResponse;

import app.rating.AppUtils;

import kotlin.Pair;

import profile.DashboardFragment;
import profile.ProductListFragment;

public final class SaleClickListener implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs.
    public final int type;
    public final Object owner;
    public final Object payload;

    public SaleClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                OrdersAdapter adapter = (OrdersAdapter) this.owner;
                CreateOrderResponse response = (CreateOrderResponse) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                // Passes false, where OrderPaymentClickListener passes true to the same callback.
                adapter.onOrderAction.invoke(response, false);
                return;
            }
            case 1: {
                DashboardFragment fragment = (DashboardFragment) this.owner;
                DashboardDataItem dashboardData = (DashboardDataItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                ProductListFragment productListFragment = new ProductListFragment();
                String tag = AppUtils.TAG;
                // Creates the shared ApiData instance on first use before reading settings from
                // it.
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(ApiData.instance);
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // The pair's first element becomes order_by and the second order; both go into the
                // bundle.
                Pair<String, String> orderPair = AppUtils.getSortOrder(ApiData.getInstance().getSettingsData(context));
                String orderBy = orderPair.component1();
                String order = orderPair.component2();

                Bundle bundle = new Bundle();
                String label = dashboardData.getLabel();
                // The section label is decoded from HTML to plain text, empty when null.
                bundle.putString("postTitle", Html.fromHtml(label != null ? label : "", Html.FROM_HTML_MODE_LEGACY).toString());
                StringBuilder productUrl = new StringBuilder();
                DefaultData defaultData = fragment.defaultData;
                // An unset defaultData throws UninitializedPropertyAccessException, so the
                // fragment must have loaded it before this tap; the throw null is never reached.
                if (defaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo versionInfo = defaultData.getApi_version_info();
                ApiUrlInfo searchProducts = versionInfo != null ? versionInfo.getApi_ams_wc_get_search_products() : null;
                // Appends the on-sale query to the search URL, so a URL "X" becomes "X?on_sale=1".
                bundle.putString("product_url", productUrl.append(searchProducts != null ? searchProducts.getApiUrl() : null).append("?on_sale=1").toString());
                bundle.putString("order", order);
                bundle.putString("order_by", orderBy);
                StringBuilder filterUrl = new StringBuilder();
                // defaultData is read a second time and checked again the same way.
                DefaultData filterDefaultData = fragment.defaultData;
                if (filterDefaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo filterVersionInfo = filterDefaultData.getApi_version_info();
                ApiUrlInfo attributesAndTerms = filterVersionInfo != null ? filterVersionInfo.getApi_ams_wc_get_product_attributes_and_terms() : null;
                // The filter URL gets the same on-sale suffix.
                bundle.putString("filter_url", filterUrl.append(attributesAndTerms != null ? attributesAndTerms.getApiUrl() : null).append("?on_sale=1").toString());
                bundle.putString("productListTitle", "Sale Products");
                // Marks the list as sticky and titles it with a fixed string.
                bundle.putBoolean("is_sticky", true);
                productListFragment.setArguments(bundle);
                fragment.navigateTo(productListFragment);
                return;
            }
            default: {
                DashboardFragment fragment = (DashboardFragment) this.owner;
                Value product = (Value) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "$product");
                // Opens the product with an empty attributes string.
                fragment.openProduct(product, "");
                return;
            }
        }
    }
}
