/*
 * Handles a click on one tile: it stores the index as the owner's selection, resets the compose
 * view to the bottom bar content, then reports the item and index to the listener.
 */
package app.norbetra.moresheet

import logging.Logger

class ItemClickAction(private val owner: MoreBottomSheetFragment, private val index: Int): () -> Unit {
      override fun invoke() {
   // The selection is stored before the content is reset, so the tiles drawn next read the new
   // index.
   owner.selectedIndex = index
   val item = owner.moreItems!![index]
            owner.composeView!!.setContent {
           MoreBottomBarContent(owner) {
                Logger.log("Base Library", "Entered the onBottomBarClick")
                owner.activity?.supportFragmentManager?.popBackStack()
                owner.itemClickListener?.onBottomBarClick(owner.composeView!!)
            }
        }

        owner.itemClickListener?.onItemClick(item, index)
    }
}
