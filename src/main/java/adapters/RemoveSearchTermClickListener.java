/*
 * Deletes one saved search term from a SearchAdapter. It removes the entry at the stored position
 * from the adapter's list, writes the shortened list back through the ApiData singleton and then
 * notifies the adapter of the removal. "post", "page" and "product" each use their own save
 * method, and any other type goes to saveCustomSearch.
 */
package adapters;

import android.content.Context;
import android.view.View;

import app.dalnerio.android.network.ApiData;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RemoveSearchTermClickListener implements View.OnClickListener {
    public final SearchAdapter owner;
    public final int position;

    public RemoveSearchTermClickListener(SearchAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        SearchAdapter owner = this.owner;
        ArrayList<String> items = owner.getItems();
        int position = this.position;
        // The position was captured when the listener was built and must still index the list; a
        // value at or past its size throws IndexOutOfBoundsException.
        items.remove(position);
        String type = owner.getType();
        Context context = owner.getContext();
        // store the shortened list under the adapter's content type
        switch (type) {
            case "post":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                ApiData.getInstance().savePostSearch(context, items);
                // The adapter is told only after the save, and the save receives the list that no
                // longer holds the removed term.
                owner.notifyItemRemoved(position);
                return;
            case "page":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                ApiData.getInstance().savePageSearch(context, items);
                owner.notifyItemRemoved(position);
                return;
            case "product":
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                ApiData.getInstance().saveProductSearch(context, items);
                owner.notifyItemRemoved(position);
                return;
            default:
                if (ApiData.instance == null) {
                    ApiData.instance = new ApiData();
                }
                Intrinsics.checkNotNull(ApiData.instance);
                ApiData.getInstance().saveCustomSearch(context, items);
                owner.notifyItemRemoved(position);
        }
    }
}
