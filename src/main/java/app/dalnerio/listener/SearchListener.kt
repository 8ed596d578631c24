package app.dalnerio.listener

/** The my-apps search box. */
interface SearchListener {
    fun onSearchSubmit(text: String)
    fun onSearchCleared()
    fun clearSearchInput()
}
