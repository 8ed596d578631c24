/*
 * Supplies the item list and settings that MoreBottomBarContent copies into the fragment.
 */
package app.norbetra.moresheet

import model.ListItem
import model.ListSettings

interface MoreDataSource {
    val moreList: List<ListItem>?
    val moreBottomBar: ListSettings?
}
