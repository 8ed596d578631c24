/*
 * Passes the search term fixed at construction to the SearchAdapter's item-selected callback.
 */
package adapters;

import android.view.View;

public final class SearchTermClickListener implements View.OnClickListener {
    public final SearchAdapter owner;
    public final String item;

    public SearchTermClickListener(SearchAdapter owner, String item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        this.owner.getOnItemSelected().invoke(this.item);
    }
}
