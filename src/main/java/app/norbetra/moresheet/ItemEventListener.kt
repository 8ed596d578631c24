/*
 * Callbacks a host implements to hear about item selection and about bottom bar, image and URL
 * taps.
 */
package app.norbetra.moresheet

import android.view.View

import model.ListItem

interface ItemEventListener {
    fun onItemSelected(item: ListItem, index: Int);
    fun onBottomBarClick(view: View);
    fun onImageClick(view: View);
    fun onUrlClick(url: String)
}
