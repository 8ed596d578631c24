/*
 * Item tap callback contract; bottom-bar taps are ignored unless overridden.
 */
package app.norbetra.moresheet

import android.view.View

import model.ListItem

interface MoreItemClickListener {
    fun onItemClick(item: ListItem, position: Int)
    fun onBottomBarClick(view: View) {}
}
