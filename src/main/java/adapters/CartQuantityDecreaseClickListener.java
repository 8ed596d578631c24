/*
 * Handles a tap on a cart row's decrease button by lowering the quantity in the row's quantity
 * text by one. The new quantity goes through the shared ApiData object first. The text, the row's
 * price and the adapter's update callback change only when that call reports success. Items whose
 * original product is marked sold individually are left untouched, and a quantity of 1 is never
 * lowered.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.dalnerio.android.network.ApiData;
import app.dalnerio.android.network.models.asyncDashboard.Value;
import app.dalnerio.android.network.models.cart.CartProductItem;

import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

public final class CartQuantityDecreaseClickListener implements android.view.View.OnClickListener {
    public final CartProductItem item;
    public final CartProductAdapter.CartProductViewHolder holder;
    public final CartProductAdapter adapter;
    /**
     * Adapter position of the row, handed back to the update callback unchanged.
     */
    public final int position;

    public CartQuantityDecreaseClickListener(CartProductItem item,
                                         CartProductAdapter.CartProductViewHolder holder,
                                         CartProductAdapter adapter,
                                         int position) {
        this.item = item;
        this.holder = holder;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Integer newQuantity;
        CartProductItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        CartProductAdapter.CartProductViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        CartProductAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Value originalProduct = item.getOriginalProduct();
        int position = this.position;
        TextView tvQuantity = holder.getProductQuantity();
        Function4 onItemUpdated = adapter.getOnItemUpdated();
        Context context = adapter.getContext();
        // With an original product present, the decrease is allowed only when it is not sold
        // individually; without one, only the quantity check applies.
        if (originalProduct != null) {
            Value value = item.getOriginalProduct();
            Intrinsics.checkNotNull(value);
            if (!value.getSold_individually()) {
                // The current quantity is read from the text view, so non-numeric text makes
                // parseInt throw; text "3" gives a new quantity of 2, while text "1" stops here.
                if (Integer.parseInt(tvQuantity.getText().toString()) > 1) {
                    newQuantity = Integer.valueOf(Integer.parseInt(tvQuantity.getText().toString()) - 1);
                    // Creates the shared instance on first use so the call below has one to work
                    // with.
                    if (ApiData.instance == null) {
                        ApiData.instance = new ApiData();
                    }
                    ApiData apiData = ApiData.instance;
                    Intrinsics.checkNotNull(apiData);
                    if (ApiData.getInstance().setCartQuantityWithId(item.getId(), context, String.valueOf(newQuantity))) {
                        // The view shows the new value only after the quantity call succeeds, so a
                        // failed call leaves the old number visible.
                        tvQuantity.setText(String.valueOf(newQuantity));
                        Float.parseFloat(tvQuantity.getText().toString());
                        adapter.bindPrice(item, holder);
                        // The callback receives the item, false, the row position and the new
                        // quantity.
                        onItemUpdated.invoke(item, false, position, newQuantity);
                    }
                }
            }
        } else if (Integer.parseInt(tvQuantity.getText().toString()) > 1) {
            newQuantity = Integer.valueOf(Integer.parseInt(tvQuantity.getText().toString()) - 1);
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            ApiData apiData = ApiData.instance;
            Intrinsics.checkNotNull(apiData);
            if (ApiData.getInstance().setCartQuantityWithId(item.getId(), context, String.valueOf(newQuantity))) {
                tvQuantity.setText(String.valueOf(newQuantity));
                Float.parseFloat(tvQuantity.getText().toString());
                adapter.bindPrice(item, holder);
                onItemUpdated.invoke(item, false, position, newQuantity);
            }
        }
    }
}
