/*
 * Forwards a remove click on a cart row to the adapter's item-updated callback with the item, the
 * flag TRUE, the row position and quantity 0, where the increase listener sends FALSE and the new
 * quantity.
 */
package adapters;

import android.view.View;

import app.dalnerio.android.network.models.cart.CartProductItem;

public final class CartItemRemoveClickListener implements View.OnClickListener {
    public final CartProductAdapter owner;
    public final CartProductItem item;
    public final int position;

    public CartItemRemoveClickListener(CartProductAdapter owner, CartProductItem item, int position) {
        this.owner = owner;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        this.owner.getOnItemUpdated().invoke(this.item, Boolean.TRUE, this.position, 0);
    }
}
