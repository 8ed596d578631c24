/*
 * Runs one of four tap actions chosen by the type value: choosing a language, cancelling an
 * applied rewards discount on the cart screen, opening the new-products list from the dashboard,
 * or opening the product behind a cart item. Owner and payload are cast to whatever each branch
 * expects, so a listener built with a mismatched pair throws ClassCastException on click. Branches
 * that need settings or fragment data read them at click time, not when the listener is built.
 */
package adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.util.List;

import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.asyncDashboard.DashboardDataItem;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.cart.CartProductItem;
import app.dalnerio.android.network.models.customerLanguage.CustomerLanguageModel;
import app.dalnerio.android.network.models.defaultData.ApiUrlInfo;
import app.dalnerio.android.network.models.defaultData.ApiVersionInfo;
import app.dalnerio.android.network.models.defaultData.DefaultData;
import app.dalnerio.android.network.models.settings.SettingsData;

import app.rating.AppUtils;

import databinding.CartBinding;

import kotlin.Pair;

import profile.CartFragment;
import profile.DashboardFragment;
import profile.ProductListFragment;

public final class ProductClickListener implements View.OnClickListener {
    // Selects which of the click handlers below this instance runs.
    public final int type;
    public final Object owner;
    public final Object payload;

    public ProductClickListener(Object owner, int type, Object payload) {
        this.type = type;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(View it) {
        switch (type) {
            case 0: {
                LanguagesAdapter adapter = (LanguagesAdapter) this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                CustomerLanguageModel item = (CustomerLanguageModel) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(item, "$item");
                String selectedName = item.getName();
                // Every language whose name equals the tapped one is checked and the rest
                // unchecked; names compare with null-safe equality, so a null name matches other
                // null names.
                List<CustomerLanguageModel> languages = adapter.languages;
                for (CustomerLanguageModel language : languages) {
                    language.setChecked(kotlin.jvm.internal.Intrinsics.areEqual(language.getName(), selectedName));
                }
                // Redrawing before the callback lets the list show the new check state first.
                adapter.notifyDataSetChanged();
                adapter.onLanguageSelected.invoke(item);
                return;
            }
            case 1: {
                CartFragment fragment = (CartFragment) this.owner;
                SettingsData settingsData = (SettingsData) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                View ivRewardsCancel = fragment.getBinding().ivRewardsCancel;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivRewardsCancel, "binding.ivRewardsCancel");
                // The cancel icon, amount and heading leave the layout.
                ivRewardsCancel.setVisibility(View.GONE);
                View tvRewardsAmount = fragment.getBinding().tvRewardsAmount;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvRewardsAmount, "binding.tvRewardsAmount");
                tvRewardsAmount.setVisibility(View.GONE);
                View tvRewardsHeading = fragment.getBinding().tvRewardsHeading;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tvRewardsHeading, "binding.tvRewardsHeading");
                tvRewardsHeading.setVisibility(View.GONE);
                String tag = AppUtils.TAG;
                // Settings data is required for price formatting; a null value throws here, after
                // the rewards views are already hidden.
                kotlin.jvm.internal.Intrinsics.checkNotNull(settingsData);
                DefaultData defaultData = fragment.defaultData;
                // An unset defaultData throws UninitializedPropertyAccessException; the throw null
                // that follows is never reached.
                if (defaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                String currency_symbol = defaultData.getCurrency_symbol();
                // Formats a zero amount with the currency symbol decoded from HTML; a null symbol
                // formats with an empty one.
                String price = AppUtils.formatPrice("0.0", settingsData,
                        Html.fromHtml(currency_symbol != null ? currency_symbol : "", Html.FROM_HTML_MODE_COMPACT).toString());
                CartBinding binding = fragment.getBinding();
                // The amount view gets a minus-prefixed zero even though it is hidden, so if it is
                // shown again it reads as no discount.
                Spanned rewardsText = Html.fromHtml("-" + price, Html.FROM_HTML_MODE_COMPACT);
                binding.tvRewardsAmount.setText(rewardsText);
                // Resets the rewards discount held by the view model to "0" before recomputing, so
                // updateTotals sees the cleared discount.
                fragment.getCartViewModel().getRewardsDiscount().setValue("0");
                fragment.updateTotals();
                return;
            }
            case 2: {
                DashboardFragment fragment = (DashboardFragment) this.owner;
                DashboardDataItem dashboardData = (DashboardDataItem) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dashboardData, "$dashboardData");
                ProductListFragment productListFragment = new ProductListFragment();
                Bundle bundle = new Bundle();
                String tag = AppUtils.TAG;
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                kotlin.jvm.internal.Intrinsics.checkNotNull(ApiData.instance);
                Context context = fragment.requireContext();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                // Only the second element of the sort pair is used, as "order"; the first is not
                // placed in this bundle.
                Pair<String, String> order = AppUtils.getSortOrder(ApiData.getInstance().getSettingsData(context));

                String label = dashboardData.getLabel();
                // The label is decoded from HTML to plain text, empty when null.
                bundle.putString("postTitle", Html.fromHtml(label != null ? label : "", Html.FROM_HTML_MODE_LEGACY).toString());
                DefaultData defaultData = fragment.defaultData;
                if (defaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo versionInfo = defaultData.getApi_version_info();
                // Any missing link in the chain leaves product_url null instead of throwing.
                ApiUrlInfo searchProducts = versionInfo != null ? versionInfo.getApi_ams_wc_get_search_products() : null;
                bundle.putString("product_url", searchProducts != null ? searchProducts.getApiUrl() : null);
                bundle.putString("order", order.component2());
                DefaultData filterDefaultData = fragment.defaultData;
                if (filterDefaultData == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("defaultData");
                    throw null;
                }
                ApiVersionInfo filterVersionInfo = filterDefaultData.getApi_version_info();
                // Same null-tolerant lookup for the attributes-and-terms URL.
                ApiUrlInfo attributesAndTerms = filterVersionInfo != null ? filterVersionInfo.getApi_ams_wc_get_product_attributes_and_terms() : null;
                bundle.putString("filter_url", attributesAndTerms != null ? attributesAndTerms.getApiUrl() : null);
                // Fixed title plus the sticky flag set to true for the list screen.
                bundle.putString("productListTitle", "New Products");
                bundle.putBoolean("is_sticky", true);
                productListFragment.setArguments(bundle);
                fragment.navigateTo(productListFragment);
                return;
            }
            default: {
                // Here owner holds the cart item and payload the fragment, the reverse of the
                // other dashboard branches.
                CartProductItem product = (CartProductItem) this.owner;
                DashboardFragment fragment = (DashboardFragment) this.payload;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(product, "$product");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Cart items without an original product are ignored; otherwise the product opens
                // with the item's stored attributes.
                if (product.getOriginalProduct() != null) {
                    Value originalProduct = product.getOriginalProduct();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(originalProduct);
                    String attributes = product.getAttributes();
                    fragment.openProduct(originalProduct, attributes);
                }
                return;
            }
        }
    }
}
