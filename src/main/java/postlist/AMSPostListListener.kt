package postlist

/** What a post or product list reports to its screen. */
interface AMSPostListListener {
    /**
     * Every method is abstract; a listener must implement all six.
     */
    fun onSearchCleared()
    fun onQueryChanged(query: String)
    fun onItemSelected(itemId: AMSPostItem)
    fun onSelectionChanged(selectedItems: List<AMSPostItem>)
    fun onClearSelection()
    fun onProductSelected(itemId: AMSPostItem)
}
