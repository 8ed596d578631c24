/*
 * Handles a plus click on a cart row: it reads the shown quantity, adds one and asks the ApiData
 * singleton to store it for the cart item. Only if that call returns true does it update the text,
 * recompute the price through the adapter and report FALSE with the new quantity through the
 * adapter's callback. Items whose original product is marked sold individually are left unchanged.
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

public final class CartQuantityIncreaseClickListener implements View.OnClickListener {
    public final CartProductItem item;
    public final CartProductAdapter.CartProductViewHolder holder;
    public final CartProductAdapter owner;
    public final int position;

    public CartQuantityIncreaseClickListener(CartProductItem item, CartProductAdapter.CartProductViewHolder holder, CartProductAdapter owner, int position) {
        this.item = item;
        this.holder = holder;
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        CartProductItem item = this.item;
        CartProductAdapter.CartProductViewHolder holder = this.holder;
        CartProductAdapter owner = this.owner;
        Value originalProduct = item.getOriginalProduct();
        int position = this.position;
        TextView quantityText = holder.getProductQuantity();
        Function4 onItemUpdated = owner.getOnItemUpdated();
        Context context = owner.getContext();
        if (originalProduct != null) {
            Value product = item.getOriginalProduct();
            Intrinsics.checkNotNull(product);
            // products sold individually keep a quantity of one
            if (!product.getSold_individually()) {
                // The count comes from the TextView, not from the item, so a shown "2" becomes 3;
                // text that is not an integer throws NumberFormatException.
                int quantity = Integer.parseInt(quantityText.getText().toString()) + 1;
                // ApiData is created here when no instance exists yet.
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                // The screen and the callback change only on success; a false result leaves the
                // row exactly as it was.
                if (ApiData.getInstance().setCartQuantityWithId(item.getId(), context, String.valueOf(quantity))) {
                    quantityText.setText(String.valueOf(quantity));
                    Float.parseFloat(quantityText.getText().toString());
                    owner.bindPrice(item, holder);
                    onItemUpdated.invoke(item, Boolean.FALSE, position, quantity);
                }
            }
        } else {
            // Without an original product there is no sold-individually check, so the quantity
            // always rises by one, subject to the same store call.
            int quantity = Integer.parseInt(quantityText.getText().toString()) + 1;
            if (ApiData.instance == null) {
                ApiData.instance = new ApiData();
            }
            Intrinsics.checkNotNull(ApiData.instance);
            if (ApiData.getInstance().setCartQuantityWithId(item.getId(), context, String.valueOf(quantity))) {
                quantityText.setText(String.valueOf(quantity));
                Float.parseFloat(quantityText.getText().toString());
                owner.bindPrice(item, holder);
                onItemUpdated.invoke(item, Boolean.FALSE, position, quantity);
            }
        }
    }
}
